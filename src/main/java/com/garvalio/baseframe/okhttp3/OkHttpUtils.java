/*
 * Lazily creates one OkHttpClient with fixed connect, read and write timeouts, shared by
 * HttpManager and RequestCall, and cancels its calls by request tag. cancelTag can only see calls
 * made through this client, which is why both senders use it.
 */
package com.garvalio.baseframe.okhttp3;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 持有全局唯一的OkHttpClient，HttpManager与各请求构建器都通过它发送请求
 */
public class OkHttpUtils {
    /**
     * Connect timeout 15 s; each socket read or write may wait up to 30 s.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_WRITE_TIMEOUT_SECONDS = 30;

    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two threads from each creating
        // a client.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 取消tag（发出请求的回调对象）排队中和进行中的请求，被取消的请求不再回调
     */
    public void cancelTag(Object tag) {
        // Both the waiting queue and the running calls are scanned, since a request can be in
        // either; matching uses equals() on the tag set when the request was built.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
