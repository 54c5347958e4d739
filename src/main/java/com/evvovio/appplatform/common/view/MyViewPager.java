package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager for use inside scroll views: once a drag is mostly horizontal, the parent may no
 * longer take the touch away.
 */
public class MyViewPager extends ViewPager {

    private float downX;
    private float downY;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // Once a move is more horizontal than vertical, the parent may not intercept for the
            // rest of this gesture. A vertical drag leaves the parent free to scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The event always goes on to ViewPager, so paging itself is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
