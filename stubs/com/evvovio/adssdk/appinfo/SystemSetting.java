// Stand-in for the maker's ad SDK (outside library, not to be had): device facts it reports.
package com.evvovio.adssdk.appinfo;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts.
 */
public class SystemSetting {

    /** An id of this device (Android's ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
