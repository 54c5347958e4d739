/*
 * One page of article rows, with its PageInfo and banner slides, as returned by the article list
 * request.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getArticleListV3.
 */
public class ArticleResult extends BaseResponse implements Serializable {

    /**
     * Rows of this page; may be null.
     */
    private List<ArticleList> aritcleList;
    private PageInfo pageinfo;
    /**
     * Banners returned along with the rows; may be null.
     */
    private List<Banner> slides;

    public List<ArticleList> getAritcleList() {
        return aritcleList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public List<Banner> getSlides() {
        return slides;
    }
}
