package com.evvovio.appplatform.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Local folders of the app.
 */
public class FileUtil {

    /**
     * Folder for pictures downloaded from messages, in the app's external files; made if missing.
     */
    public static String setMkdir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "images");
        // The result of mkdirs is not checked; the path is returned even if the folder could not
        // be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
