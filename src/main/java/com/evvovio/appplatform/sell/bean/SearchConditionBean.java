/*
 * Goods search conditions that are only written, through setters. They cover a keyword, a token,
 * sort type and sort order, page number and page size, a category id, a brand id and a function
 * value.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * Goods search conditions, sent as the JSON params of mall_getgoodslist.
 */
public class SearchConditionBean {

    private String key;
    private String token;
    /**
     * Sort type and sort order are separate Strings and are set one by one; nothing here checks
     * them against each other.
     */
    private String sorttype;
    private String sort;
    /**
     * The page number and page size are primitive ints, so they are 0 until set, unlike the String
     * fields, which start as null.
     */
    private int pagenow;
    private int pagecount;
    private String cateId;
    private String brandId;
    private String function;

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setPagenow(int pagenow) {
        this.pagenow = pagenow;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
