/*
 * Reads JSON without throwing: bad input gives an empty object, and missing or unusable values
 * give 0 or an empty string.
 */
package com.garvalio.baseframe.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具，不抛出异常
 */
public class JSONTools {
    /**
     * 解析JSON字符串，无效时返回空对象
     */
    public static JSONObject parseJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * 读取整数，缺少或不是数字时返回0
     */
    public static int getInt(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return 0;
        }
        // optInt also converts numeric strings and truncates decimals, so "12" and 12.7 both give
        // 12.
        return obj.optInt(key, 0);
    }

    /**
     * 读取字符串：对象、数组返回其JSON文本，字符串原样返回，缺少或null返回""
     */
    public static String getString(JSONObject obj, String key) {
        // isNull is true both for a missing key and for an explicit JSON null.
        if (obj == null || key == null || obj.isNull(key)) {
            return "";
        }
        Object value = obj.opt(key);
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        // Other values go through String.valueOf, so 3 becomes "3" and true becomes "true".
        return String.valueOf(value);
    }
}
