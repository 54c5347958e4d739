package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Plain LinearLayout of the photo viewer's close bar (id close_layout).
 */
public class MyLinearLayout extends LinearLayout {

    /**
     * Constructor used when the view is inflated from XML. It adds nothing to LinearLayout.
     */
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
