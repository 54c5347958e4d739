// Stand-in for the maker's ad SDK (outside library, not to be had): the app's ad account settings.
// The stand-in has no ad account.
package com.evvovio.adssdk.init;

import android.content.Context;

/**
 * Ad account settings of the app.
 */
public class AppConfigure {

    /** The app's ad secret, sent as "adsToken"; empty, as the stand-in has no ad account. */
    public static String getAppSec(Context context) {
        return "";
    }
}
