/*
 * Time helpers: the current epoch time in milliseconds, and formatting a date with a pattern in
 * the default locale and time zone.
 */
package com.evvovio.appplatform.communication.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class UtilTools {

    /** 当前时间的毫秒数 */
    public static long getLongTime() {
        return System.currentTimeMillis();
    }

    /** 按给定格式把日期转成字符串，如 "yyyy-MM-dd HH:mm:ss" */
    public static String DateToStr(Date date, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }
}
