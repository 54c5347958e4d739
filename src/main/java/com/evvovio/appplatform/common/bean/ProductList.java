/*
 * Holds one row of a product list: id, name, current price, brand, picture path, creation time, a
 * show type and three extension strings. It is Serializable with no declared serialVersionUID, and
 * unlike ProductDetail it keeps nowPrice as a String.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class ProductList implements Serializable {
    private String productShowType;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int productId;
    private String productName;
    /**
     * A text price, so comparing it with ProductDetail's Double needs parsing, which throws
     * NumberFormatException on non-numeric text.
     */
    private String nowPrice;
    private String brandName;
    private String litpic;
    private String createTime;
    private String extendOne;
    private String extendTwo;
    private String extendThree;
    public String getBrandName() {
        return brandName;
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
    public String getLitpic() {
        return litpic;
    }
    public String getNowPrice() {
        return nowPrice;
    }
    public int getProductId() {
        return productId;
    }
    public String getProductName() {
        return productName;
    }
    public String getProductShowType() {
        return productShowType;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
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
    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }
    public void setProductId(int productId) {
        this.productId = productId;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setProductShowType(String productShowType) {
        this.productShowType = productShowType;
    }
    
}
