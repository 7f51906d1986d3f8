// Stand-in for update-app: the APK download. The library runs it in an Android Service; the
// stand-in runs it straight through the app's HttpManager: the file goes to
// <targetPath>/<last part of the APK URL>; when the callback's onFinish returns true and
// onInstallAppAndAppOnForeground returns false, the installer is opened for it.
package com.vector.update_app.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;

import java.io.File;

public final class DownloadService {
    private DownloadService() {
    }

    public interface DownloadCallback {
        void onStart();

        /** Progress 0..1 of totalSize bytes. */
        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** The file is complete; true to go on to install it. */
        boolean onFinish(File file);

        void onError(String msg);

        /** The app installs the file itself (true), or leaves it to the library (false). */
        boolean onInstallAppAndAppOnForeground(File file);
    }

    public static void download(Context context, HttpManager httpManager, UpdateAppBean updateApp,
                                String targetPath, final DownloadCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String url = updateApp.getApkFileUrl();
        if (TextUtils.isEmpty(url)) {
            callback.onError("新版本的下载地址为空");
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "update_" + updateApp.getNewVersion() + ".apk";
        }
        httpManager.download(url, targetPath, name, new HttpManager.FileCallback() {
            private long mTotal = -1;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (total != mTotal) {
                    mTotal = total;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                    install(appContext, file, callback);
                }
            }
        });
    }

    // opens the package installer; a content Uri through <package>.fileProvider when the app declares it
    private static void install(Context context, File file, DownloadCallback callback) {
        String authority = context.getPackageName() + ".fileProvider";
        Uri uri = context.getPackageManager().resolveContentProvider(authority, 0) != null
                ? FileProvider.getUriForFile(context, authority, file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException | FileUriExposedException e) {
            callback.onError("无法打开安装程序：" + e.getMessage());
        }
    }
}
