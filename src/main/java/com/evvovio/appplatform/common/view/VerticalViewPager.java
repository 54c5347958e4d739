/*
 * Shows one adapter page at a time. setAdapter and setCurrentItem hand the current page object to
 * destroyItem and ask instantiateItem for the new one, keeping both its index and the returned
 * object. Every child is measured and laid out to fill the view. A mostly vertical drag past the
 * touch slop is intercepted, and on release the page moves by one if the drag exceeded a sixth of
 * the height. Of the listener's methods, only onPageSelected is called.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evvovio.appplatform.common.ui.adapter.VerticalPagerAdapter;

/**
 * Pager that shows one page of a VerticalPagerAdapter at a time, filling the view. A vertical swipe
 * moves to the next (up) or previous (down) page; only the current page is kept.
 */
public class VerticalViewPager extends ViewGroup {

    private VerticalPagerAdapter adapter;
    private int currentItem;
    private Object currentObject;
    private OnPageChangeListener listener;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows page 0 without notifying the listener; with a null or empty adapter, currentItem
     * becomes 0 and no page object exists.
     */
    public void setAdapter(VerticalPagerAdapter adapter) {
        destroyCurrent();
        this.adapter = adapter;
        currentItem = 0;
        showItem(0);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // With 5 pages, 7 becomes 4 and -1 becomes 0, so a swipe past either end hits the check
        // below and does nothing.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && currentObject != null) {
            return;
        }
        // The old page is destroyed under its own index before showItem overwrites currentItem.
        destroyCurrent();
        showItem(item);
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void showItem(int item) {
        currentItem = item;
        if (adapter == null || item >= adapter.getCount()) {
            return;
        }
        currentObject = adapter.instantiateItem(this, item);
    }

    private void destroyCurrent() {
        if (adapter != null && currentObject != null) {
            adapter.destroyItem(this, currentItem, currentObject);
        }
        currentObject = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize takes the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = Math.abs(ev.getY() - downY);
            // With a 16 px slop, dy 40 with dx 10 intercepts and dy 40 with dx 50 does not; once
            // this returns true, the rest of the gesture goes to onTouchEvent.
            dragging = dy > touchSlop && dy > Math.abs(ev.getX() - downX);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // Integer division: at 1200 px high the limit is 200 px, and an upward drag (dy below
            // 0) of 250 px moves to the next page.
            if (Math.abs(dy) > getHeight() / 6) {
                setCurrentItem(dy < 0 ? currentItem + 1 : currentItem - 1);
            }
            dragging = false;
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
