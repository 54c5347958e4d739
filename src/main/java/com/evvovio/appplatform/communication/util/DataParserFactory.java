/*
 * Maps a format name to a parser. Only "JSON" is known, and it returns one shared Gson-based
 * parser that wraps parse failures in ProcessException.
 */
package com.evvovio.appplatform.communication.util;

import com.evvovio.framework.util.ProcessException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 按数据格式取解析器，目前只有 "JSON"
 */
public class DataParserFactory {

    /** 把收到的字符串解析成对象 */
    public interface DataParser {
        Object parseResptoObj(String resp, Class<?> cls) throws ProcessException;
    }

    private static final DataParser JSON_PARSER = new DataParser() {
        @Override
        public Object parseResptoObj(String resp, Class<?> cls) throws ProcessException {
            try {
                // Gson returns null for null or empty input instead of throwing.
                return new Gson().fromJson(resp, cls);
            } catch (JsonParseException e) {
                throw new ProcessException(e);
            }
        }
    };

    /** 取给定格式的解析器，未知格式返回 null */
    public static DataParser getDataParser(String type) {
        // The match is case-sensitive, so "json" returns null.
        if ("JSON".equals(type)) {
            return JSON_PARSER;
        }
        return null;
    }
}
