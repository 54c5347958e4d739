/*
 * Turns vertical drags on the scrollable child into refresh requests. onInterceptTouchEvent
 * records the press and, through startPull, takes the gesture once the drag passes the touch slop
 * toward an edge the child cannot scroll past. onTouchEvent then moves the child and, on release,
 * calls the matching listener. pullMode is shared by both touch methods and reset on each press
 * and release; refreshing blocks new pulls until the caller calls either complete method.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical layout holding a list or scroll view. Pulling down while the content is at its top fires
 * onHeaderRefresh, pulling up at its bottom fires onFooterRefresh (unless turned off with
 * setBottomRefresh(false)). The content follows the finger at half speed; no animation.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_HEADER = 1;
    private static final int PULL_FOOTER = 2;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean bottomRefresh = true;
    /**
     * Set when a listener is called and cleared by either onHeaderRefreshComplete or
     * onFooterRefreshComplete; here the two methods do the same thing.
     */
    private boolean refreshing;
    private int pullMode = PULL_NONE;
    private float downY;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: at density 2 it is 120 px, and because the drag is halved before the
        // check the finger must travel 240 px.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** false turns off loading more by pulling up. */
    public void setBottomRefresh(boolean enable) {
        bottomRefresh = enable;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }

    /** The scrollable child: the first list or scroll view, else the first child. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && (child instanceof AdapterView || child instanceof ScrollView)) {
                return child;
            }
        }
        // The fallback ignores visibility and type; it is null only when there are no children,
        // which startPull treats as content that cannot scroll.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Decides from the drag distance whether a pull starts. */
    private boolean startPull(float dy) {
        // A mode chosen earlier in the gesture sticks, so reversing direction does not switch it;
        // while refreshing with no pull under way, nothing starts.
        if (refreshing || pullMode != PULL_NONE) {
            return pullMode != PULL_NONE;
        }
        View content = getContent();
        // canScrollVertically(-1) false means the child is at its top; for example, a 30 px drag
        // with a 16 px slop on a list at its top starts a header pull.
        if (dy > touchSlop && headerListener != null
                && (content == null || !content.canScrollVertically(-1))) {
            pullMode = PULL_HEADER;
        } else if (dy < -touchSlop && bottomRefresh && footerListener != null
                && (content == null || !content.canScrollVertically(1))) {
            pullMode = PULL_FOOTER;
        }
        return pullMode != PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getRawY();
            pullMode = PULL_NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            // Returning true takes the gesture from the child, so the remaining events arrive at
            // onTouchEvent.
            return startPull(ev.getRawY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        View content = getContent();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            if (startPull(dy) && content != null) {
                // Clamped to the pull direction: a header pull dragged back above the press leaves
                // the child at 0 instead of moving it up.
                content.setTranslationY(pullMode == PULL_HEADER ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (content != null) {
                content.setTranslationY(0);
            }
            // Only a real release fires; a cancel just snaps the child back. With a 120 px
            // threshold, a dy of 250 gives 125 and fires, while 230 gives 115 and does not.
            boolean fire = ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= threshold;
            if (fire && pullMode == PULL_HEADER && dy > 0) {
                refreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (fire && pullMode == PULL_FOOTER && dy < 0) {
                refreshing = true;
                footerListener.onFooterRefresh(this);
            }
            pullMode = PULL_NONE;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
