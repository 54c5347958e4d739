package com.evvovio.appplatform.communication.util;

import com.google.gson.Gson;

/**
 * 对象转 JSON，与 DataParserFactory 的 "JSON" 解析器对应
 */
public class ObjToJsonUtil {

    public static String objToJson(Object obj) {
        // By default Gson leaves out null fields, so a null field and a missing field read back
        // alike.
        return new Gson().toJson(obj);
    }
}
