/*
 * Builds five star images once in the constructor, each tagged with its 1-based position. While
 * clicked is true, a tap passes that tag to setRating, which redraws every star.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvovio.hncshi.R;

/**
 * Row of five stars showing a rating from 0 to 5. Tapping a star sets the rating to that star.
 */
public class RatingView extends LinearLayout implements View.OnClickListener {

    private static final int STAR_COUNT = 5;

    /** Whether a tap changes the rating. */
    protected boolean clicked = true;
    private int rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.rating_star_off);
            star.setPadding(2, 2, 2, 2);
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star);
        }
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
        // Stars with an index below rating are lit, so 3 lights indices 0 to 2. Values above 5
        // light all five, 0 or below light none, and rating keeps the value as passed.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? R.drawable.rating_star_on
                    : R.drawable.rating_star_off);
        }
    }

    @Override
    public void onClick(View v) {
        if (clicked) {
            setRating((Integer) v.getTag());
        }
    }
}
