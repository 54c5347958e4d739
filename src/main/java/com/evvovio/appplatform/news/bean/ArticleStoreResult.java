/*
 * One page of the user's collected articles, reusing the ArticleList row type, with its PageInfo.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of collectArticleList: the user's collected articles.
 */
public class ArticleStoreResult extends BaseResponse implements Serializable {

    /**
     * Same row type as ArticleResult's list; may be null.
     */
    private List<ArticleList> acticleList;
    private PageInfo pageinfo;

    public List<ArticleList> getActicleList() {
        return acticleList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
