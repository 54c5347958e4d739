/*
 * One page of albums, each an Album with its photos, plus the page's PageInfo.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of getAlbumListV3.
 */
public class PhotoAlbumResult extends BaseResponse implements Serializable {

    /**
     * Rows of this page; may be null.
     */
    private List<Album> albumList;
    private PageInfo pageinfo;

    public List<Album> getAlbumList() {
        return albumList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
