package com.evvovio.appplatform.sell.bean;

import java.util.List;

/**
 * Root of the mall_addOrder params: the order header and its lines.
 */
public class AddOrderConditionBean {

    /**
     * Fields have only setters; they are read by whatever turns the params into the request.
     */
    private ProductDetailCondition detail;
    private List<GoodsCondition> goods;

    public void setDetail(ProductDetailCondition detail) {
        this.detail = detail;
    }

    public void setGoods(List<GoodsCondition> goods) {
        this.goods = goods;
    }
}
