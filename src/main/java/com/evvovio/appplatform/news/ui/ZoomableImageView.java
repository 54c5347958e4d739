package com.evvovio.appplatform.news.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.evvovio.appplatform.common.view.ZoomImageView;

/**
 * Zoomable big picture of ShowWebImageActivity; a single tap closes the activity given with
 * setActivity.
 */
public class ZoomableImageView extends ZoomImageView {

    private Activity activity;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called, a single tap does nothing. The view keeps the activity for as long as
     * it lives.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleTap() {
        if (activity != null) {
            activity.finish();
        }
    }
}
