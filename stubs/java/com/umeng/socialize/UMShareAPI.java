// Stand-in for the Umeng share SDK: sign-in (authorisation) with another app. doOauthVerify hands
// the request to the platform's app by Intent (startActivityForResult) and reports what comes back
// through onActivityResult: RESULT_OK with extras -> onComplete with the extras as the data map
// (openid, name ...), an "error" extra -> onError, anything else -> onCancel. A missing app is
// reported to onError at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    static final int REQUEST_AUTH = 0x5A01;
    private static UMShareAPI sInstance;

    private SHARE_MEDIA mPendingPlatform;
    private UMAuthListener mPendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Whether the platform's app is installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks the platform's app to sign the user in; the answer arrives through onActivityResult. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE, new Throwable("错误码：2008 错误信息：没有安装应用"));
            return;
        }
        Intent intent = platform.entryIntent()
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_sendauth_req_scope", "snsapi_userinfo")
                .putExtra("_mmessage_appPackage", activity.getPackageName());
        try {
            activity.startActivityForResult(intent, REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE, new Throwable("错误码：2008 错误信息：没有安装应用"));
            return;
        }
        // a later request replaces an unanswered one
        mPendingPlatform = platform;
        mPendingListener = listener;
    }

    /**
     * Removes the sign-in for the platform: the stand-in keeps none between requests, so it only
     * reports onComplete with no data, as the SDK does.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, null);
    }

    /** Takes the answer of the other app, to be called from the activity's onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || mPendingListener == null) {
            return;
        }
        SHARE_MEDIA platform = mPendingPlatform;
        UMAuthListener authListener = mPendingListener;
        mPendingPlatform = null;
        mPendingListener = null;
        Bundle extras = data == null ? null : data.getExtras();
        boolean ok = resultCode == Activity.RESULT_OK;
        if (extras != null && extras.get("error") != null) {
            authListener.onError(platform, UMAuthListener.ACTION_AUTHORIZE, new Throwable(String.valueOf(extras.get("error"))));
        } else if (ok && extras != null && !extras.isEmpty()) {
            Map<String, String> info = new HashMap<>();
            for (String key : extras.keySet()) {
                info.put(key, String.valueOf(extras.get(key)));
            }
            authListener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, info);
        } else {
            authListener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
        }
    }
}
