/*
 * Wraps the shared OkHttpClient so screens can send form POST, multipart POST and GET requests
 * with an optional token and get one result on the main thread. Each public method builds a body
 * or query, then send() rewrites the address with resolveUrl, checks connectivity and enqueues the
 * call. The OkHttp callback reads the reply, handleReply maps the JSON envelope to a result code,
 * and deliver() posts it to mMainHandler. The HttpCallback is also the request tag, so
 * OkHttpUtils.cancelTag drops the call and any callback still waiting in the main queue.
 */
package com.garvalio.baseframe.okhttp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理类
 * Sends form POST, multipart POST and GET requests through the shared OkHttpClient and turns the
 * backend's {"code","msg","data"} reply into one httpCallBack on the main thread:
 * code 1 -> (id, 900, data as text, msg); code 99 -> (id, 99, msg, ""); other codes -> (id, code,
 * msg, data as text); network or reply failure -> (id, -1, readable message, "").
 * Requests cancelled through OkHttpUtils.cancelTag() get no callback.
 */
public class HttpManager {
    /**
     * 成功
     */
    private static final int CODE_SUCCESS = 900;
    /**
     * 登录失效
     */
    private static final int CODE_TOKEN_INVALID = 99;
    /**
     * 网络或数据错误
     */
    private static final int CODE_NETWORK_ERROR = -1;

    /**
     * Java system property holding the backend base address, e.g. http://127.0.0.1:8080
     */
    public static final String PROPERTY_BACKEND_URL = "backend.url";

    /**
     * User-facing texts passed as the data argument of the failure callbacks; MSG_SERVER_ERROR
     * gets the HTTP status appended, e.g. a 502 reply gives the text followed by (502).
     */
    private static final String MSG_NETWORK_ERROR = "网络连接失败，请检查网络";
    private static final String MSG_SERVER_ERROR = "服务器异常，请稍后重试";
    private static final String MSG_DATA_ERROR = "数据解析失败";
    private static final String MSG_URL_ERROR = "请求地址无效";

    /**
     * Used only for the connectivity check in isNetworkConnected().
     */
    private Context mContext;
    private Handler mMainHandler;

    public HttpManager(Context context) {
        // Falls back to the passed context only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Bound to the main looper, so every deliver() runs httpCallBack on the UI thread whatever
        // thread the reply arrived on.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 把请求地址的协议和主机换成系统属性backend.url的值，并合并路径中的"//"；未设置时原样返回
     */
    public static String resolveUrl(String url) {
        // Read on each call, so setting the property later affects the following requests; unset
        // or empty means addresses pass through untouched.
        String base = System.getProperty(PROPERTY_BACKEND_URL);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // The path (with query) starts at the first "/" after "scheme://host[:port]".
        String path;
        int schemeEnd = url.indexOf("://");
        if (schemeEnd >= 0) {
            int pathStart = url.indexOf('/', schemeEnd + 3);
            path = pathStart >= 0 ? url.substring(pathStart) : "/";
        } else {
            // Without a scheme the whole string is taken as the path, e.g. api/list becomes
            // /api/list.
            path = url.startsWith("/") ? url : "/" + url;
        }
        int queryStart = path.indexOf('?');
        String query = queryStart >= 0 ? path.substring(queryStart) : "";
        String pathOnly = queryStart >= 0 ? path.substring(0, queryStart) : path;
        pathOnly = pathOnly.replaceAll("/{2,}", "/");
        return base + pathOnly + query;
    }

    /**
     * 表单POST请求
     */
    public void doPOST(int requestId, HttpCallback callback, String url, Map<String, String> params, String token) {
        // Null values are sent as empty strings through valueOf(); fields follow the map's
        // iteration order.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        // A token field already in params wins over the token argument, so the field is never sent
        // twice; an empty token adds nothing.
        if (needsTokenParam(params, token)) {
            body.add("token", token);
        }
        // The token is passed on as well so send() also puts it in the token header.
        send(requestId, callback, url, "POST", body.build(), token);
    }

    /**
     * 带文件上传的POST请求（multipart）
     */
    public void doPOST(int requestId, HttpCallback callback, String url, Map<String, String> params,
                       Map<String, File> files, String token) {
        // Uses multipart/form-data; the token part goes first, taking the value from params before
        // the token argument, with null becoming an empty value.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every call carries the token field, so the body always has at least one part.
        body.addFormDataPart("token", params != null && params.containsKey("token")
                ? valueOf(params.get("token")) : valueOf(token));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Skipped here because the token part was already written above.
                if (!"token".equals(entry.getKey())) {
                    body.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Null files are left out rather than failing the whole upload.
                if (file == null) {
                    continue;
                }
                // The MIME type comes from the file extension, e.g. photo.png gives image/png;
                // names without a known extension fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        send(requestId, callback, url, "POST", body.build(), token);
    }

    /**
     * GET请求，参数拼接在地址后
     */
    public void doGET(int requestId, HttpCallback callback, String url, Map<String, String> params, String token) {
        // HttpUrl.parse returns null for anything that is not a valid http or https address; that
        // case reports MSG_URL_ERROR with a null call, so deliver() never drops it as cancelled.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(resolveUrl(url));
        if (httpUrl == null) {
            deliver(null, callback, requestId, CODE_NETWORK_ERROR, MSG_URL_ERROR, "");
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes keys and values, so callers pass raw text.
                urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        if (needsTokenParam(params, token)) {
            urlBuilder.addQueryParameter("token", token);
        }
        // GET carries no body; send() resolves the built address again and adds the token header.
        send(requestId, callback, urlBuilder.build().toString(), "GET", null, token);
    }

    /**
     * Builds the Request, refuses to send without a connection, and enqueues it; each path ends in
     * exactly one deliver() call.
     */
    private void send(final int requestId, final HttpCallback callback, String url, String method,
                      RequestBody body, String token) {
        Request request;
        try {
            // The callback is the tag, so OkHttpUtils.cancelTag can cancel one screen's requests.
            Request.Builder builder = new Request.Builder().url(resolveUrl(url)).method(method, body).tag(callback);
            if (!TextUtils.isEmpty(token)) {
                // The token argument is sent as a header in addition to any token field in the
                // body or query.
                builder.header("token", token);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // Null or malformed url.
            deliver(null, callback, requestId, CODE_NETWORK_ERROR, MSG_URL_ERROR, "");
            return;
        }
        // Checked after the request is built, so a bad address is reported as MSG_URL_ERROR even
        // when offline.
        if (!isNetworkConnected()) {
            deliver(null, callback, requestId, CODE_NETWORK_ERROR, MSG_NETWORK_ERROR, "");
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run off
        // the main thread and report only through deliver().
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached when the call is cancelled; deliver() then drops the result because
                // call.isCanceled() is true.
                deliver(call, callback, requestId, CODE_NETWORK_ERROR, MSG_NETWORK_ERROR, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // The body is read fully before the finally closes the response, so the text
                    // stays usable; an empty body gives "" and later fails parsing as
                    // MSG_DATA_ERROR.
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliver(call, callback, requestId, CODE_NETWORK_ERROR, MSG_NETWORK_ERROR, "");
                    return;
                } finally {
                    response.close();
                }
                // Status and code stay readable after close(); any status outside 200-299 is
                // reported with its number, e.g. 500 gives MSG_SERVER_ERROR(500).
                if (!response.isSuccessful()) {
                    deliver(call, callback, requestId, CODE_NETWORK_ERROR,
                            MSG_SERVER_ERROR + "(" + response.code() + ")", "");
                    return;
                }
                handleReply(call, callback, requestId, text);
            }
        });
    }

    /**
     * 解析{"code","msg","data"}并回调
     */
    private void handleReply(Call call, HttpCallback callback, int requestId, String text) {
        // Only a JSON object is accepted; a top-level array or plain text gives MSG_DATA_ERROR.
        JSONObject reply;
        try {
            reply = new JSONObject(text);
        } catch (JSONException e) {
            deliver(call, callback, requestId, CODE_NETWORK_ERROR, MSG_DATA_ERROR, "");
            return;
        }
        if (!reply.has("code")) {
            deliver(call, callback, requestId, CODE_NETWORK_ERROR, MSG_DATA_ERROR, "");
            return;
        }
        // A code that is present but not a number falls back to -1 and reaches the last branch
        // with that value.
        int code = reply.optInt("code", CODE_NETWORK_ERROR);
        // The isNull check keeps a JSON null msg from turning into the text "null" that optString
        // would return.
        String msg = reply.isNull("msg") ? "" : reply.optString("msg", "");
        String data = dataText(reply);
        // Server code 1 becomes CODE_SUCCESS with data as the third argument and msg fourth; code
        // 99 passes msg third and drops data.
        if (code == 1) {
            deliver(call, callback, requestId, CODE_SUCCESS, data, msg);
        } else if (code == CODE_TOKEN_INVALID) {
            deliver(call, callback, requestId, CODE_TOKEN_INVALID, msg, "");
        } else {
            deliver(call, callback, requestId, code, msg, data);
        }
    }

    /**
     * data: 对象/数组 -> JSON文本，字符串 -> 原文，null -> ""
     */
    private static String dataText(JSONObject reply) {
        // isNull is true for both a missing key and JSON null, so either yields "".
        if (reply.isNull("data")) {
            return "";
        }
        Object data = reply.opt("data");
        if (data instanceof JSONObject || data instanceof JSONArray) {
            return data.toString();
        }
        // Strings come back without quotes and numbers or booleans as their text, e.g. 5 gives
        // "5", true gives "true".
        return String.valueOf(data);
    }

    /**
     * 在主线程回调；请求已被取消时不回调
     */
    private void deliver(final Call call, final HttpCallback callback, final int requestId,
                         final int resultCode, final String data, final String msg) {
        // Without a callback there is nobody to tell, so nothing is posted.
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // cancelTag() may have run between the reply and this post.
                if (call != null && call.isCanceled()) {
                    return;
                }
                callback.httpCallBack(requestId, resultCode, data, msg);
            }
        });
    }

    private boolean isNetworkConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated as connected so requests are still
            // attempted.
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as offline.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown: let the request try.
            return true;
        }
    }

    /**
     * True only for a non-empty token when params is null or lacks a token key, e.g. token "t"
     * with params {id=1} adds token=t, while params {token=x} keeps x.
     */
    private static boolean needsTokenParam(Map<String, String> params, String token) {
        return !TextUtils.isEmpty(token) && (params == null || !params.containsKey("token"));
    }

    /**
     * Maps null to "" so every field is sent with an empty value rather than reaching the OkHttp
     * builders as null.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
