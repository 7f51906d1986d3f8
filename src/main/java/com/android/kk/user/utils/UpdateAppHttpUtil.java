/*
 * Gives the update-app library its HttpManager, built on the shared OkHttp client. Every request
 * URL is first resolved through the baseframe helper and then parsed; a URL that does not parse is
 * reported as an error without any network call. Requests run asynchronously on OkHttp's threads.
 * Every outcome (text response, download progress, saved file or error) is posted through one
 * static main-thread Handler, so the library's callbacks run on the main thread in posting order.
 */
package com.android.kk.user.utils;

import android.os.Handler;
import android.os.Looper;

import com.garvalio.baseframe.okhttp3.OkHttpUtils;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * update-app 的网络实现（OkHttp）：版本检查的 GET/POST 和安装包下载。
 * 地址经 baseframe HttpManager.resolveUrl 换成配置的后台地址；回调都在主线程。
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * This id matters only when an instance goes through Java serialization; the static Handler is
     * never part of that form.
     */
    private static final long serialVersionUID = 4302757123406152561L;

    /**
     * Created when the class loads, on the main Looper; every callback in this class is delivered
     * through it.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // HttpUrl.parse returns null for text that is not a valid http or https URL, and that
        // becomes an onError on the main thread.
        HttpUrl httpUrl = HttpUrl.parse(resolve(url));
        if (httpUrl == null) {
            postError(callBack, "地址错误：" + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Each map entry is appended as a query parameter after any the resolved URL already has,
        // with OkHttp handling percent-encoding.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl httpUrl = HttpUrl.parse(resolve(url));
        if (httpUrl == null) {
            postError(callBack, "地址错误：" + url);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings, so every key in the map appears in the form
            // body.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        enqueue(new Request.Builder().url(httpUrl).post(body.build()).build(), callBack);
    }

    /**
     * 下载文件到 path/fileName，进度 0-1
     */
    @Override
    public void download(String url, final String path, final String fileName,
                         final FileCallback callback) {
        // onBefore is posted before the URL is checked, so the caller sees onBefore first and then
        // onError or onResponse; all posts share the main queue, which keeps that order.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        HttpUrl httpUrl = HttpUrl.parse(resolve(url));
        if (httpUrl == null) {
            postFileError(callback, "地址错误：" + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFileError(callback, "下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // Non-2xx codes and a missing body are reported without creating the file; the
                    // return still passes through finally, which closes the response.
                    if (!response.isSuccessful() || body == null) {
                        postFileError(callback, "下载失败：HTTP " + response.code());
                        return;
                    }
                    // Runs on an OkHttp worker thread, so the whole file is written here, off the
                    // main thread.
                    final File file = saveFile(body, path, fileName, callback);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    postFileError(callback, "下载失败：" + e.getMessage());
                } finally {
                    // Closing the response releases the connection on every path, whether the
                    // download succeeded or failed.
                    response.close();
                }
            }
        });
    }

    /**
     * 写入文件，百分比每变化一次在主线程报告一次进度
     */
    private File saveFile(ResponseBody body, String path, String fileName, final FileCallback callback) throws IOException {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + path);
        }
        File file = new File(dir, fileName);
        // contentLength is -1 when the server sends no length, which turns off the in-loop
        // progress below.
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // With a total of 1,000,000, the first 8,192 bytes give a progress of 0.008
                    // and a percent of 0. That differs from the initial -1, so it is posted. Later
                    // chunks post only when the whole percent changes, so at most 101 progress
                    // updates are posted.
                    final float progress = done * 1f / total;
                    int percent = (int) (progress * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // progress and total are final copies, so each posted Runnable
                                // reports the value for its own chunk even though it runs later.
                                callback.onProgress(progress, total);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws; the IOException then
            // propagates to download, which reports it as a download failure.
            out.close();
            in.close();
        }
        if (total <= 0) {
            // 不知道总长度时，写完后报告一次 100%
            final long size = file.length();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(1f, size);
                }
            });
        }
        return file;
    }

    private void enqueue(Request request, final Callback callBack) {
        // onFailure covers connection-level failures only; HTTP error statuses arrive in
        // onResponse.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // The body is read in full before the status check, so for an error status it
                    // is discarded and only the code is reported. body.string() can throw
                    // IOException, which is reported as a connection failure.
                    final String result = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        postError(callBack, "请求失败：HTTP " + response.code());
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result);
                        }
                    });
                } catch (IOException e) {
                    postError(callBack, "网络连接失败，请检查网络");
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String resolve(String url) {
        // The fully qualified name is needed because the imported HttpManager name already refers
        // to the update-app interface this class implements.
        return com.garvalio.baseframe.okhttp3.HttpManager.resolveUrl(url);
    }

    private static void postError(final Callback callBack, final String error) {
        // Both error helpers post rather than call directly, so the callback runs on the main
        // thread even when the error comes from an OkHttp worker.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error);
            }
        });
    }

    private static void postFileError(final FileCallback callback, final String error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
