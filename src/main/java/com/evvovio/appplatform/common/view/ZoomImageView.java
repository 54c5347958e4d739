/*
 * Draws its drawable through two matrices. baseMatrix fits the picture centred and is recomputed
 * by fit whenever the drawable or view size changes; zoomMatrix holds the user's zoom and pan in
 * view coordinates on top of it. Gestures change only zoomMatrix, and apply combines the two into
 * the image matrix after each change. fit resets zoomMatrix, so a new picture or size starts at
 * 1x.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is fitted to the view and can be zoomed (1x to 4x) by pinching or by a
 * double tap, and moved while zoomed. While zoomed it keeps the touch from the parent pager.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private Matrix baseMatrix;
    private final Matrix zoomMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // ImageView's constructor can call setImageDrawable for an android:src attribute before
        // this line runs; fit returns early while baseMatrix is still null.
        baseMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getZoom() * factor;
                // At zoom 3.5 a factor of 1.5 would give 5.25, so factor becomes 4 / 3.5, about
                // 1.14, and the zoom ends at exactly 4.
                if (scale < 1f || scale > MAX_SCALE) {
                    factor = Math.max(1f, Math.min(scale, MAX_SCALE)) / getZoom();
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getZoom() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getZoom() > 1f) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to move the picture with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }
        });
    }

    /** Called on a single tap; does nothing here. */
    protected void onSingleTap() {
    }

    /**
     * The x scale equals the zoom because zoomMatrix only receives equal x and y scales and
     * translations.
     */
    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void fit() {
        Drawable d = getDrawable();
        if (baseMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 1000 by 500 picture in a 500 by 500 view is halved to
        // 500 by 250 and placed 125 px from the top.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // At 1x with one finger, the parent pager may still take the gesture; any zoom or a
            // second finger keeps it here.
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
