/*
 * Groups one mall page's data: banner slides, two goods lists, an activity list, their display
 * names, a logo URL, seller phone fields and three extension strings. It only stores and returns
 * values, and unlike the other beans here it is not Serializable.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.appplatform.sell.bean.GoodsItem;

import java.util.List;

public class MallGoodsBean {

    /** 轮播图 */
    private List<Banner> slides;

    /** 特色商品列表 */
    private List<GoodsItem> tagGoodList;

    /** 推荐商品列表 */
    private List<GoodsItem> recommList;

    /** 活动列表 */
    private List<MallBean> activityList;

    /** 活动名称 */
    private String activityName;

    /** 推荐商品的名称 */
    private String recomName;

    /** 特色商品的名称 */
    private String tagName;

    private String logoUrl;

    private String extendOne;

    private String extendTwo;

    private String extendThree;

    /**
     * Phone values are kept as strings, so leading zeros and separators are preserved; nothing
     * here checks their format.
     */
    private String telSeller;

    private String telSellerType;

    /**
     * Every getter returns the stored reference, null until set; lists are not copied, so callers
     * share them with this bean.
     */
    public List<MallBean> getActivityList() {
        return activityList;
    }

    public String getActivityName() {
        return activityName;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRecomName() {
        return recomName;
    }

    public List<GoodsItem> getRecommList() {
        return recommList;
    }

    public List<Banner> getSlides() {
        return slides;
    }

    public List<GoodsItem> getTagGoodList() {
        return tagGoodList;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTelSeller() {
        return telSeller;
    }

    public String getTelSellerType() {
        return telSellerType;
    }

    /**
     * Setters store the given references as they are, so a later change to a passed list shows up
     * here.
     */
    public void setActivityList(List<MallBean> activityList) {
        this.activityList = activityList;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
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

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setRecomName(String recomName) {
        this.recomName = recomName;
    }

    public void setRecommList(List<GoodsItem> recommList) {
        this.recommList = recommList;
    }

    public void setSlides(List<Banner> slides) {
        this.slides = slides;
    }

    public void setTagGoodList(List<GoodsItem> tagGoodList) {
        this.tagGoodList = tagGoodList;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTelSeller(String telSeller) {
        this.telSeller = telSeller;
    }

    public void setTelSellerType(String telSellerType) {
        this.telSellerType = telSellerType;
    }

}
