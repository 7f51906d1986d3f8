/*
 * Collects query parameters for a GET and hands them, with the inherited url, tag, headers and id,
 * to OtherRequest, which appends them to the address when the request is generated.
 */
package com.garvalio.baseframe.okhttp3.builder;

import com.garvalio.baseframe.okhttp3.request.OtherRequest;
import com.garvalio.baseframe.okhttp3.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Get请求，参数拼接在地址后
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        // OtherRequest throws IllegalArgumentException here when url() was never set.
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Keeps the given map itself, so later addParams calls write into it.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            // LinkedHashMap keeps insertion order, so query parameters appear in the order added;
            // a repeated key replaces the earlier value.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
