package com.evvovio.appplatform.communication.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件类型生成打开文件的 Intent
 */
public class OpenfileFunction {

    /** 文件不存在时返回 null */
    public static Intent openFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        // The last dot picks the extension: "a.tar.gz" yields "gz", and a name with no dot leaves
        // type null.
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }
}
