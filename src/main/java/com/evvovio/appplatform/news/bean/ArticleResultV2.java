/*
 * One page of ArticleListV2 rows, with banner slides and PageInfo, as returned by the second
 * article list request.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getArticleListV2.
 */
public class ArticleResultV2 extends BaseResponse implements Serializable {

    /**
     * Rows may be news items or promotion rows, told apart by ArticleListV2.getType().
     */
    private List<ArticleListV2> aritcleList;
    private List<Banner> slides;
    private PageInfo pageinfo;

    public List<ArticleListV2> getAritcleList() {
        return aritcleList;
    }

    public List<Banner> getSlides() {
        return slides;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
