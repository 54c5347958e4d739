/*
 * One page of guest-book messages, each an MSGItem with its reply, plus the page's PageInfo.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getOnlineMsgListV2.
 */
public class MessageResult extends BaseResponse implements Serializable {

    /**
     * Rows of this page; may be null.
     */
    private List<MSGItem> listItem;
    private PageInfo pageinfo;

    public List<MSGItem> getListItem() {
        return listItem;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
