/*
 * One page of panoramas, with its PageInfo and banner slides, as returned by the panorama list
 * request.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getPanoramaList.
 */
public class PanoramicResult extends BaseResponse implements Serializable {

    /**
     * Rows of this page; may be null.
     */
    private List<Panoramic> listItem;
    private PageInfo pageinfo;
    /**
     * Banners returned with the rows; may be null.
     */
    private List<Banner> slides;

    public List<Panoramic> getListItem() {
        return listItem;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public List<Banner> getSlides() {
        return slides;
    }
}
