package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager with page transition effects. The adapter registers each page with
 * setObjectForPosition, so the pages around the scroll position can be found and transformed.
 */
public class JazzyViewPager extends ViewPager {

    /** Transition used while swiping between pages. */
    public enum TransitionEffect {
        Standard, Tablet, Stack
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;
    /**
     * Keyed by position; a later object for the same position replaces the earlier one.
     */
    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    /** The child view that shows the page registered for the position, or null. */
    public View findViewFromObject(int position) {
        Object obj = objects.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matched with the adapter's own test, the same way ViewPager matches its pages.
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        View left = findViewFromObject(position);
        View right = findViewFromObject(position + 1);
        // At offset 0 the pager is at rest, so both pages get their plain state back.
        if (offset == 0) {
            reset(left);
            reset(right);
        } else {
            if (effect == TransitionEffect.Tablet) {
                if (left != null) {
                    // The left page turns from 0° to 30° as it leaves, and the right one from -30°
                    // to 0° as it arrives; at offset 0.5 they are at 15° and -15°.
                    left.setRotationY(30f * offset);
                }
                if (right != null) {
                    right.setRotationY(-30f * (1 - offset));
                }
            } else if (effect == TransitionEffect.Stack && right != null) {
                // The next page stays in place under the current one and grows as it slides away.
                float scale = 0.5f + 0.5f * offset;
                right.setScaleX(scale);
                right.setScaleY(scale);
                // Cancels the scroll so the next page stays behind the current one: at
                // offsetPixels 0 it is moved back one page width plus the margin.
                right.setTranslationX(-getWidth() - getPageMargin() + offsetPixels);
            }
            if (fadeEnabled) {
                if (left != null) {
                    left.setAlpha(1 - offset);
                }
                if (right != null) {
                    right.setAlpha(offset);
                }
            }
        }
        // Still needed, because it passes the scroll on to the page-change listeners.
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private void reset(View v) {
        if (v != null) {
            v.setRotationY(0);
            v.setScaleX(1);
            v.setScaleY(1);
            v.setTranslationX(0);
            v.setAlpha(1);
        }
    }
}
