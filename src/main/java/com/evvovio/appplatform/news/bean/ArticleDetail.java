/*
 * Wraps the single Article returned by the article detail request.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of getArticleDetailV2.
 */
public class ArticleDetail extends BaseResponse implements Serializable {

    private Article articleinfo;

    public Article getArticleinfo() {
        return articleinfo;
    }
}
