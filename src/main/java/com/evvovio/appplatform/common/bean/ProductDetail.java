/*
 * Holds one product's full record as getters and setters: identifiers, names, two prices, text
 * fields, a picture path, an image list and extension strings. It is Serializable but declares no
 * serialVersionUID, so Java derives one from the class's members, and any change to them stops
 * earlier serialized copies from being read.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

public class ProductDetail implements Serializable {
    /**
     * A primitive, so it reads 0 when never set.
     */
    private int productId;
    private String productName;
    private String productType;
    /**
     * Boxed Double, so the price can be null, and unboxing a null into a double throws
     * NullPointerException.
     */
    private Double marketPrice;
    private Double nowPrice;
    private String introduction;
    private String litpic;
    /**
     * Stored by reference and null until set; the getter hands out the same list.
     */
    private List<String> atlas;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String createTime;
    private String brandName;
    private String extendOne;
    private String extendTwo;
    private String extendThree;
    private String unit;
    /**
     * A String, not a number, so any arithmetic on it needs parsing first.
     */
    private String clikNum;
    public List<String> getAtlas() {
        return atlas;
    }
    public String getBrandName() {
        return brandName;
    }
    public String getClikNum() {
        return clikNum;
    }
    public String getCreateTime() {
        return createTime;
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
    public String getIntroduction() {
        return introduction;
    }
    public String getLitpic() {
        return litpic;
    }
    public Double getMarketPrice() {
        return marketPrice;
    }
    public Double getNowPrice() {
        return nowPrice;
    }
    public int getProductId() {
        return productId;
    }
    public String getProductName() {
        return productName;
    }
    public String getProductType() {
        return productType;
    }
    public String getUnit() {
        return unit;
    }
    public void setAtlas(List<String> atlas) {
        this.atlas = atlas;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public void setClikNum(String clikNum) {
        this.clikNum = clikNum;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }
    public void setNowPrice(Double nowPrice) {
        this.nowPrice = nowPrice;
    }
    public void setProductId(int productId) {
        this.productId = productId;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setProductType(String productType) {
        this.productType = productType;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
