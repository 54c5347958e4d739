/*
 * Writes a bitmap to the given path as a JPEG at quality 80, overwriting the file. Write errors
 * are printed and swallowed, so callers get no failure signal.
 */
package com.evvovio.appplatform.communication.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把压缩后的图片写回文件
 */
public class CompressBitmap {

    public static void saveMyBitmap(String path, Bitmap bitmap) {
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
