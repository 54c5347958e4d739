/*
 * Holds the shop category list of a mall_getcategorylist reply, besides the common fields
 * inherited from BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getcategorylist.
 */
public class CategoryResult extends BaseResponse implements Serializable {

    private List<ShopCategory> cateslist;

    public List<ShopCategory> getCateslist() {
        return cateslist;
    }
}
