/*
 * A BaseResponse carrying one page of ProductList entries together with the PageInfo counters that
 * tell which page it is and how many pages exist.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getProductList: one page of products.
 */
public class ProductListResult extends BaseResponse implements Serializable {

    private List<ProductList> productList;
    private PageInfo pageinfo;

    public List<ProductList> getProductList() {
        return productList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
