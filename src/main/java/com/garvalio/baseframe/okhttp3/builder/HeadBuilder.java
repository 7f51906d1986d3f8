/*
 * Reuses the GET builder's url, tag, parameters, headers and id, but builds a HEAD request through
 * OtherRequest with no body.
 */
package com.garvalio.baseframe.okhttp3.builder;

import com.garvalio.baseframe.okhttp3.request.OtherRequest;
import com.garvalio.baseframe.okhttp3.request.RequestCall;

/**
 * 带有Param、Header的Head请求
 */
public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
