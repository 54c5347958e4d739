package com.evvovio.appplatform.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that may wrap a photo page of the pager; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

    /**
     * Only the inflation constructor is declared, so layouts create this frame.
     */
    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
