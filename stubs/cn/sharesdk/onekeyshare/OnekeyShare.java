// Stand-in for ShareSDK's one-key share menu (outside library, not to be had). It collects the
// title and text and hands them to Android's ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * A share menu for one piece of text.
 */
public class OnekeyShare {

    private String mTitle;
    private String mText;

    public void disableSSOWhenAuthorize() {
    }

    public void setNotification(int iconRes, String title) {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, mText);
        context.startActivity(Intent.createChooser(send, mTitle));
    }
}
