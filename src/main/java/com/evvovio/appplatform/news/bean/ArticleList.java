/*
 * One row of an article list: id, title, thumbnail and short text; it has getters only.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One row of an article list.
 */
public class ArticleList implements Serializable {

    private String articleId;
    private String title;
    /** image URL */
    private String litpic;
    /**
     * Short text of the row, kept as given.
     */
    private String desc;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getDesc() {
        return desc;
    }
}
