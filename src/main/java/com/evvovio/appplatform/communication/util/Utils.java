/*
 * Encodes an image file as Base64 message text and extracts the account part of a JID.
 */
package com.evvovio.appplatform.communication.util;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 聊天用的小工具：图片转正文字符串、从 JID 取账号
 */
public class Utils {

    /** 把图片文件编码成消息正文里的字符串 */
    public static String bitmapToString(String imagePath) throws IOException {
        // getBytes closes the FileInputStream opened here.
        return StreamAndByte.byteToString(StreamAndByte.getBytes(new FileInputStream(imagePath)));
    }

    /**
     * 从 JID（user@domain/resource）取账号
     *
     * @param withDomain true 时返回 user@domain，否则只返回 user
     */
    public static String getAccount(String jid, boolean withDomain) {
        // Everything after the first "/" is dropped: "a@b/res" becomes "a@b", and a JID without
        // "/" stays whole.
        String bare = jid.split("/")[0];
        if (withDomain) {
            return bare;
        }
        int at = bare.indexOf('@');
        // "a@b" gives "a", and a string without "@" is returned unchanged.
        return at < 0 ? bare : bare.substring(0, at);
    }
}
