/*
 * One page of article reviews with its PageInfo, used by both review list requests.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of reviewArticleList and getArticleReview.
 */
public class ArticleReviewResult extends BaseResponse implements Serializable {

    private List<ARTIReview> reviewList;
    /**
     * Named pageInfo here, while most other list results in this package call it pageinfo.
     */
    private PageInfo pageInfo;

    public List<ARTIReview> getReviewList() {
        return reviewList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
