/*
 * Holds everything needed for one HTTP request and turns it into an OkHttp Request only when
 * RequestCall calls generateRequest(). The address goes through HttpManager.resolveUrl first, so
 * the backend.url override applies here too; the method then decides whether params go into the
 * query or the body, and headers and tag are applied last.
 */
package com.garvalio.baseframe.okhttp3.request;

import android.text.TextUtils;

import com.garvalio.baseframe.okhttp3.HttpManager;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 任意方法的请求（HEAD、GET、PUT、DELETE、PATCH...）
 * HEAD and GET carry the params in the query string; other methods send the given body, else the
 * content as plain text, else the params as a form.
 */
public class OtherRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody mRequestBody;
    private String mContent;
    private String mMethod;
    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    // The caller's request id, kept with the request like its tag.
    private int mId;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        // Rejecting a null url here makes build() fail at once instead of in generateRequest().
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        mRequestBody = requestBody;
        mContent = content;
        mMethod = method;
        mUrl = url;
        mTag = tag;
        mParams = params;
        mHeaders = headers;
        mId = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * 生成OkHttp请求，地址经过HttpManager.resolveUrl
     */
    Request generateRequest() {
        String url = HttpManager.resolveUrl(mUrl);
        RequestBody body = null;
        // The comparison is case-sensitive, so only upper-case HEAD and GET take the query branch.
        if ("HEAD".equals(mMethod) || "GET".equals(mMethod)) {
            // HttpUrl.get throws IllegalArgumentException for an address that is not http or
            // https, and the exception passes out of RequestCall.execute().
            HttpUrl httpUrl = HttpUrl.get(url);
            if (mParams != null) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // Null values become empty, e.g. {q=null} gives ?q=.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                httpUrl = urlBuilder.build();
            }
            url = httpUrl.toString();
        } else if (mRequestBody != null) {
            // An explicit body takes priority, then non-empty content, then params.
            body = mRequestBody;
        } else if (!TextUtils.isEmpty(mContent)) {
            // Content is sent as UTF-8 plain text.
            body = RequestBody.create(MEDIA_TYPE_PLAIN, mContent);
        } else {
            // Also reached with no params, giving an empty form body, so methods such as PUT or
            // DELETE still get a body.
            FormBody.Builder form = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            body = form.build();
        }
        // The tag travels on the Request so OkHttpUtils.cancelTag can find this call.
        Request.Builder builder = new Request.Builder().url(url).method(mMethod, body).tag(mTag);
        if (mHeaders != null) {
            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
