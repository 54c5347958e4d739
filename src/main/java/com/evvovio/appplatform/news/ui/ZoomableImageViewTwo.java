package com.evvovio.appplatform.news.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.evvovio.appplatform.common.view.ZoomImageView;

/**
 * Zoomable big picture of MessageActivity; a single tap hides it again through the activity's
 * gone().
 */
public class ZoomableImageViewTwo extends ZoomImageView {

    private MessageActivity activity;

    public ZoomableImageViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without this call, a single tap does nothing and the picture stays shown.
     */
    public void setActivity(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleTap() {
        if (activity != null) {
            activity.gone();
        }
    }
}
