package com.evvovio.appplatform.hotel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Hotel star level as a row of stars; setClicked(false) makes it display-only.
 */
public class RatingView extends com.evvovio.appplatform.common.view.RatingView {

    /**
     * The two-argument constructor lets the view be inflated from layout XML.
     */
    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
