/*
 * Wraps the list of face-grid pages for a ViewPager by passing it to ViewpagerAdapter with a null
 * second argument.
 */
package com.evvovio.appplatform.communication.ui.adapter;

import android.view.View;

import com.evvovio.appplatform.common.ui.adapter.ViewpagerAdapter;

import java.util.List;

/**
 * 表情盘的分页，每页一个表情 GridView
 */
public class FacePageAdeapter extends ViewpagerAdapter {

    public FacePageAdeapter(List<View> views) {
        super(views, null);
    }
}
