package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getgooddetail: goods detail and its specs.
 */
public class ProductDetail extends BaseResponse implements Serializable {

    private GoodDetail detail;
    /**
     * One entry per spec, each with its own stock and price; null when the reply has no spec key.
     */
    private List<GoodSpac> spec;

    public GoodDetail getDetail() {
        return detail;
    }

    public List<GoodSpac> getSpec() {
        return spec;
    }
}
