/*
 * Builder contract for setting request parameters one at a time or as a map.
 */
package com.garvalio.baseframe.okhttp3.builder;

import java.util.Map;

/**
 * 存储参数
 */
public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
