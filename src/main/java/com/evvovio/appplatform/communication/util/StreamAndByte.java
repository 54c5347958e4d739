/*
 * Converts between input streams, byte arrays, Base64 strings and files, so that image and voice
 * bytes can travel as message text.
 */
package com.evvovio.appplatform.communication.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流、字节与消息正文字符串（Base64）之间的转换，用于语音和图片消息
 */
public class StreamAndByte {

    /** 读完输入流并关闭它 */
    public static byte[] getBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is read in 4 KB chunks until read returns -1.
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed even if a read fails, so callers must not reuse it.
            in.close();
        }
        return out.toByteArray();
    }

    /** 字节转成可放进消息正文的字符串 */
    public static String byteToString(byte[] data) {
        // NO_WRAP puts no line breaks in the output, so it stays a single line of text.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** byteToString 的逆转换 */
    public static byte[] StringToByte(String text) {
        // DEFAULT decoding accepts both no-wrap and wrapped input. Malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** 把字节写入文件 */
    public static void writeToFile(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // Write errors are swallowed, so a partly written or missing file gives no signal.
            e.printStackTrace();
        }
    }
}
