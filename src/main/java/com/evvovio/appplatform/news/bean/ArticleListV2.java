package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One row of the Sina-style list: a news item or a promotion.
 */
public class ArticleListV2 implements Serializable {

    /**
     * Unlike ArticleList, this row has no image or description field.
     */
    private String articleId;
    private String title;
    /** promotion = ad row */
    private String type;
    private String promotionUrl;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }
}
