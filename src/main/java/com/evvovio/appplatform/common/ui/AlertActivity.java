package com.evvovio.appplatform.common.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Bottom of the activity chain: short toast messages, usable by adapters holding only a Context.
 */
public class AlertActivity extends FragmentActivity {

    /**
     * Shows a short toast. A null or empty message (e.g. a server error without text) shows nothing.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getString throws Resources.NotFoundException for an id that is not a string resource. An
     * empty resource shows nothing.
     */
    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }
}
