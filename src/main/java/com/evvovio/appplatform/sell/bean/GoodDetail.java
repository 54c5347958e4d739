/*
 * Carries a goods item's detail as received from the server: images, four spec names, counts, an
 * HTML description, shop_price and several integer flags. The client then fills in the chosen
 * spacId, buyNum, score, maxBuyNum and activity_price before checkout. Among the server fields
 * only goods_img and giveIntegral have setters, so the client may overwrite just those two. Every
 * client field has a setter, and maxBuyNum alone has no getter.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * Goods detail from the server, plus the order line fields the client sets before checkout.
 */
public class GoodDetail implements Serializable {

    private String goodsId;
    private String goods_name;
    private String goods_img;
    private String[] goodsImgs;
    /**
     * The four spec names start empty rather than null, so a spec name that is never filled in
     * reads as an empty string.
     */
    private String specName1 = "";
    private String specName2 = "";
    private String specName3 = "";
    private String specName4 = "";
    /** 0 = not collected */
    private int iscollect;
    private int is_integral;
    private int goods_number;
    private int sales;
    private int comments;
    /** HTML */
    private String desc;
    private int is_shopping;
    private int giveIntegral;
    private double shop_price;
    private boolean freeShipping;
    /* Set by the client. */
    private String spacId;
    /**
     * Zero until the client sets it, like score and maxBuyNum below.
     */
    private int buyNum;
    private int score;
    private int maxBuyNum;
    /**
     * Starts at 0.0 until the client sets it, while shop_price is the price carried in from the
     * server.
     */
    private double activity_price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    /**
     * Lets the client replace the main image after the detail has been read.
     */
    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String[] getGoodsImgs() {
        return goodsImgs;
    }

    public String getSpecName1() {
        return specName1;
    }

    public String getSpecName2() {
        return specName2;
    }

    public String getSpecName3() {
        return specName3;
    }

    public String getSpecName4() {
        return specName4;
    }

    public int getIscollect() {
        return iscollect;
    }

    public int getIs_integral() {
        return is_integral;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public int getSales() {
        return sales;
    }

    public int getComments() {
        return comments;
    }

    public String getDesc() {
        return desc;
    }

    public int getIs_shopping() {
        return is_shopping;
    }

    public int getGiveIntegral() {
        return giveIntegral;
    }

    /**
     * Lets the client overwrite the giveIntegral value that came from the server.
     */
    public void setGiveIntegral(int giveIntegral) {
        this.giveIntegral = giveIntegral;
    }

    public double getShop_price() {
        return shop_price;
    }

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public String getSpacId() {
        return spacId;
    }

    public void setSpacId(String spacId) {
        this.spacId = spacId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setMaxBuyNum(int maxBuyNum) {
        this.maxBuyNum = maxBuyNum;
    }

    public double getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(double activity_price) {
        this.activity_price = activity_price;
    }
}
