/*
 * Wraps an OtherRequest and runs it synchronously on the shared OkHttpClient, building a fresh
 * OkHttp Request and Call on each execute().
 */
package com.garvalio.baseframe.okhttp3.request;

import com.garvalio.baseframe.okhttp3.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 构建完成的请求，在共享的OkHttpClient上执行
 */
public class RequestCall {
    private OtherRequest mRequest;

    public RequestCall(OtherRequest request) {
        mRequest = request;
    }

    /**
     * 同步执行（不可在主线程调用）；调用方负责关闭Response
     */
    public Response execute() throws IOException {
        // A new Call per invocation, so the same RequestCall can be executed again, with
        // resolveUrl applied anew each time.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest.generateRequest());
        return call.execute();
    }
}
