/*
 * A BaseResponse whose only addition is one ProductDetail, exposed through getProductInfo.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of getProductDetail.
 */
public class ProductDetailResult extends BaseResponse implements Serializable {

    private ProductDetail productInfo;

    public ProductDetail getProductInfo() {
        return productInfo;
    }
}
