// Stand-in for update-app: a small working version check and APK download. checkNewApp asks the
// app's HttpManager (GET, or POST after setPost(true)) at the update URL with the given params
// (version=<versionName> when none are given), runs the callback's parseJson and calls hasNewApp
// or noNewApp; download() fetches the APK through the same HttpManager (see DownloadService).
package com.vector.update_app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vector.update_app.service.DownloadService;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final boolean mPost;
    private final Map<String, String> mParams;
    private final String mTargetPath;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.mActivity;
        mHttpManager = builder.mHttpManager;
        mUpdateUrl = builder.mUpdateUrl;
        mPost = builder.mPost;
        mParams = builder.mParams;
        mTargetPath = !TextUtils.isEmpty(builder.mTargetPath) ? builder.mTargetPath
                : mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir().getAbsolutePath()
                : mActivity.getCacheDir().getAbsolutePath();
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        Map<String, String> params = new HashMap<>();
        if (mParams != null && !mParams.isEmpty()) {
            params.putAll(mParams);
        } else {
            String version = versionName();
            if (version != null) {
                params.put("version", version);
            }
        }
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (RuntimeException e) {
                    callback.noNewApp("解析JSON失败：" + e);
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    mUpdateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (mPost) {
            mHttpManager.asyncPost(mUpdateUrl, params, answer);
        } else {
            mHttpManager.asyncGet(mUpdateUrl, params, answer);
        }
    }

    /** Downloads the new version found by checkNewApp into the target path, then installs it. */
    public void download(DownloadService.DownloadCallback callback) {
        if (mUpdateApp == null) {
            callback.onError("没有可下载的新版本");
            return;
        }
        DownloadService.download(mActivity, mHttpManager, mUpdateApp, mTargetPath, callback);
    }

    private String versionName() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class Builder {
        private Activity mActivity;
        private HttpManager mHttpManager;
        private String mUpdateUrl;
        private boolean mPost;
        private Map<String, String> mParams;
        private String mTargetPath;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            mHttpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            mPost = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            mParams = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            mTargetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            if (mActivity == null || mHttpManager == null || TextUtils.isEmpty(mUpdateUrl)) {
                throw new NullPointerException("必要参数不能为空");
            }
            return new UpdateAppManager(this);
        }
    }
}
