/*
 * Shows text as a short toast in the given context.
 */
package com.evvovio.appplatform.communication.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 聊天模块的短提示
 */
public class ShowToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
