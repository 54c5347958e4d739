package com.evvovio.appplatform.sell.ui;

/**
 * Read-only view of one group-buy offer (the activity plus its goods) for the buy bar at the
 * bottom of the group-buy detail page.
 */
public interface IGetDataFromGrouponVo {

    /**
     * 已售出数量
     */
    String getSellNum();

    /**
     * 是否为有型号（规格）的商品
     */
    boolean isSerialGood();

    /**
     * 是否还能购买
     */
    boolean isCanBuy();

    /**
     * 最少购买数量，0 表示不限
     */
    int getBuyMinNum();

    /**
     * 团购价
     */
    double getCurrentPrice();

    /**
     * 原价
     */
    double getOrigPrice();

    /**
     * 折扣，为空时不显示
     */
    String getProductDiscount();

    /**
     * 是否包邮
     */
    boolean getFree();
}
