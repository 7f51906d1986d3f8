/*
 * Wraps one shared Jackson mapper that tolerates unknown fields; fromJson is the only entry point,
 * and every failure comes back as null after logging.
 */
package com.android.kk.user.utils.jsckson;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 解析（Jackson）。服务器返回的字段比 bean 多，未知字段忽略。
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    private static final ObjectMapper mMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 把 json 解析成 type 指定的类型
     *
     * @return 解析结果；json 为空或不是合法的 JSON 时返回 null
     */
    public static <T> T fromJson(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return mMapper.readValue(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson error: " + json, e);
            return null;
        }
    }
}
