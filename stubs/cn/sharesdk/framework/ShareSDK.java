// Stand-in for ShareSDK (outside library, not to be had): the SDK entry point. Sharing goes through
// Android's own share chooser (see OnekeyShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Entry point of the share SDK.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
