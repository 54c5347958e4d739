package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the portal home; listType picks how contentList is shown, tag where "more" goes.
 */
public class EPortalHomeInfo implements Serializable {

    private String tag;
    /**
     * Both ids read 0 when the server leaves them out.
     */
    private int cateId;
    private int bindId;
    private String cateName;
    /**
     * May be null or empty. The block then relies on content, whose field note says it shows in
     * that case.
     */
    private List<EPortalItemInfo> contentList;
    /** intro text, shown when contentList is empty */
    private String content;
    /** image URL */
    private String extendone;
    /** generalList, gridList or titleList */
    private String listType;

    public String getTag() {
        return tag;
    }

    public int getCateId() {
        return cateId;
    }

    public int getBindId() {
        return bindId;
    }

    public String getCateName() {
        return cateName;
    }

    public List<EPortalItemInfo> getContentList() {
        return contentList;
    }

    public String getContent() {
        return content;
    }

    public String getExtendone() {
        return extendone;
    }

    public String getListType() {
        return listType;
    }
}
