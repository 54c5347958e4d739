/*
 * A write-only order line: the setters fill the goods id, spec id, quantity and unit price, and
 * the class has no getters. The quantity is kept as a String, while the price is a double.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * One order line sent to mall_addOrder.
 */
public class GoodsCondition {

    private String goodsid;
    private String specid;
    private String goodsnumber;
    private double goodsprice;

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public void setGoodsnumber(String goodsnumber) {
        this.goodsnumber = goodsnumber;
    }

    public void setGoodsprice(double goodsprice) {
        this.goodsprice = goodsprice;
    }
}
