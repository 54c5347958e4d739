// Stand-in for the maker's ad SDK (outside library, not to be had): the ad rotation. There is no ad
// service, so each ad slot is a plain placeholder text laid over the activity's content, shown after
// its delay and renewed every rotation period by a Handler on the main looper.
package com.evvovio.adssdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows ad slots over an activity and rotates them until cancel(). getInstance() is null until init.
 */
public class AdRotateManager {

    private static AdRotateManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mPeriodMs;

    private AdRotateManager(long periodMs) {
        mPeriodMs = periodMs;
    }

    /** Sets up the manager; ads rotate every periodMs. */
    public static void init(Activity activity, long periodMs) {
        if (sInstance != null) {
            sInstance.cancel();
        }
        sInstance = new AdRotateManager(periodMs);
    }

    public static AdRotateManager getInstance() {
        return sInstance;
    }

    /** Shows a full-screen ad after delayMs; a tap closes it until the next rotation. */
    public static void showAdFull(Activity activity, long delayMs) {
        sInstance.show(activity, delayMs, true);
    }

    /** Shows a banner ad at the bottom after delayMs. */
    public static void showAdVBottom(Activity activity, long delayMs) {
        sInstance.show(activity, delayMs, false);
    }

    /** Stops the rotation. */
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void show(final Activity activity, long delayMs, final boolean full) {
        final TextView slot = new TextView(activity);
        slot.setGravity(Gravity.CENTER);
        slot.setBackgroundColor(full ? Color.argb(0xCC, 0, 0, 0) : Color.DKGRAY);
        slot.setTextColor(Color.WHITE);
        if (full) {
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            });
        }
        mHandler.postDelayed(new Runnable() {
            private int mRound;

            @Override
            public void run() {
                if (slot.getParent() == null) {
                    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                    content.addView(slot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                            full ? Gravity.CENTER : Gravity.BOTTOM));
                }
                slot.setText("AD " + (++mRound));
                mHandler.postDelayed(this, mPeriodMs);
            }
        }, delayMs);
    }
}
