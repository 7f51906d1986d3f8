package com.android.kk.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.List;
import java.util.Map;

public class ZhiFuBaoWarrant {

    /**
     * Sent as-is to authV2 on each call; it is package-private and not final, so code in this
     * package can replace it first.
     */
    String authInfo = "apiname=com.alipay.account.auth&app_id=YOUR_APP_ID&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_PID&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=YOUR_TARGET_ID&sign=YOUR_SIGN";

    private Activity mActivity;
    private Handler mHandler;
    /**
     * Becomes msg.what, letting the handler tell this result apart from its other messages.
     */
    private int mCode;

    public ZhiFuBaoWarrant() {
    }

    public ZhiFuBaoWarrant(Activity activity) {
        this.mActivity = activity;
    }

    public ZhiFuBaoWarrant(Activity activity, Handler handler, int code) {
        this.mActivity = activity;
        this.mHandler = handler;
        this.mCode = code;
    }

    private boolean hasApplication() {
        PackageManager manager = mActivity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
    /**
     * 支付宝信任登录授权
     */
    public void getZhiFuBaoGrant() {

        if (hasApplication()) {

            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    AuthTask authTask = new AuthTask(mActivity);
                    // The result map reaches the caller only through mHandler, on the thread of
                    // that handler's looper.
                    Map<String, String> result = authTask.authV2(authInfo, true);
                    Message msg = new Message();
                    msg.what = mCode;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } else {
            // Reached when no app handles the scheme: "好的" opens the site in a browser, "算了" only
            // closes the dialog.
            new AlertDialog.Builder(mActivity).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            mActivity.startActivity(action);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

}
