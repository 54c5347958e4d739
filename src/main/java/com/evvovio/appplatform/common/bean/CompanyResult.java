/*
 * The portal home response, adding four fields to BaseResponse: carousel slides, categories, the
 * portal's logo info and the ordered home blocks. Each block is an EPortalHomeInfo whose listType
 * selects its layout and whose tag decides where "more" leads.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getEPortalHomeInfoV2: the portal home page.
 */
public class CompanyResult extends BaseResponse implements Serializable {

    private List<Banner> slides;
    private List<Category> cateList;
    private EPortalBaseInfo eportalBaseInfo;
    private List<EPortalHomeInfo> eportalHomeInfo;

    public List<Banner> getSlides() {
        return slides;
    }

    public List<Category> getCateList() {
        return cateList;
    }

    public EPortalBaseInfo getEportalBaseInfo() {
        return eportalBaseInfo;
    }

    public List<EPortalHomeInfo> getEportalHomeInfo() {
        return eportalHomeInfo;
    }
}
