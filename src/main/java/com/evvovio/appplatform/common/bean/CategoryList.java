/*
 * A BaseResponse that adds the child categories and the carousel slides of one category. The
 * category list can be handed to BaseApplication.resolveCategory for the recommended/general
 * split.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getCategorysV2 / get3GCategorys: child categories and slides.
 */
public class CategoryList extends BaseResponse implements Serializable {

    private List<Category> cateList;
    private List<Banner> slides;

    public List<Category> getCateList() {
        return cateList;
    }

    public List<Banner> getSlides() {
        return slides;
    }
}
