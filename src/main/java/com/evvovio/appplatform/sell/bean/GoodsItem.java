/*
 * Describes one goods entry as a Serializable mutable bean with naming, price, count, tag and spec
 * fields, and each accessor simply stores or returns its field. OrderDetail holds a list of these
 * as its goodsList, so an order's items are read through these getters. Snake-case accessors such
 * as getIs_shopping and getSpec_id keep the underscore, so bean introspection reports the property
 * names is_shopping and spec_id exactly as the fields are named.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure, and adding, removing or retyping a field changes it. The values held in tags and
 * specs must themselves be serializable for an instance to serialize.
 */
public class GoodsItem implements Serializable {
    private String extendOne;
    private int integration;
    private String imgUrl;
    private int state;
    private String extendTwo;
    private String name;
    private int goodsNum;
    private String id;
    private int average;
    private String desc;
    private String extendThree;
    /**
     * Three separate double prices are kept with no relation enforced between them. Being binary
     * floating point, a value such as 0.1 is not stored exactly.
     */
    private double marketPrice;
    private double nowPrice;
    private double actPrice;
    /**
     * getTags and setTags pass the list reference itself, so a change a caller makes through that
     * list shows up in this item.
     */
    private List<GoodsTag> tags;
    /**
     * This is a single spec object, while ProductDetailV2 holds a list of them. haveSpec and
     * spec_id are separate fields, and nothing here keeps them in step with it.
     */
    private GoodSpac specs;
    private String spec_id;
    private int is_shopping;
    private int num;
	private int isEvaluation;
    private int haveSpec;

    public double getActPrice() {
        return actPrice;
    }

    public int getAverage() {
        return average;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtendOne() {
        return extendOne;
    }

    public String getExtendThree() {
        return extendThree;
    }

    public String getExtendTwo() {
        return extendTwo;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getHaveSpec() {
        return haveSpec;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIntegration() {
        return integration;
    }

    public int getIsEvaluation() {
        return isEvaluation;
    }

    public int getIs_shopping() {
        return is_shopping;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public int getNum() {
        return num;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public GoodSpac getSpecs() {
        return specs;
    }

    public int getState() {
        return state;
    }

    public List<GoodsTag> getTags() {
        return tags;
    }

    public void setActPrice(double actPrice) {
        this.actPrice = actPrice;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtendOne(String extendOne) {
        this.extendOne = extendOne;
    }

    public void setExtendThree(String extendThree) {
        this.extendThree = extendThree;
    }

    public void setExtendTwo(String extendTwo) {
        this.extendTwo = extendTwo;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setHaveSpec(int haveSpec) {
        this.haveSpec = haveSpec;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public void setIsEvaluation(int isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public void setIs_shopping(int is_shopping) {
        this.is_shopping = is_shopping;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setSpecs(GoodSpac specs) {
        this.specs = specs;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTags(List<GoodsTag> tags) {
        this.tags = tags;
    }
}
