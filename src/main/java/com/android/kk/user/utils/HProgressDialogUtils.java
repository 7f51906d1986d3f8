/*
 * Keeps at most one horizontal progress dialog in a static field. Showing a new dialog first
 * dismisses and drops the current one, progress updates go to whichever dialog is showing, and
 * cancel clears the field. Calls made while no dialog exists are ignored.
 */
package com.android.kk.user.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * 横向进度条对话框（0-100），同一时间只有一个
 */
public class HProgressDialogUtils {

    private static ProgressDialog mProgressDialog;

    /**
     * @param message    提示文字，如 "下载进度"
     * @param cancelable 是否可以用返回键取消
     */
    public static void showHorizontalProgressDialog(Context context, String message, boolean cancelable) {
        // Without this, an older dialog would stay on screen with nothing referencing it, so it
        // could no longer be updated or dismissed.
        cancel();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * @param progress 百分比 0-100
     */
    public static void setProgress(int progress) {
        if (mProgressDialog != null) {
            // Out-of-range input is clamped; for example, 130 becomes 100 and -5 becomes 0.
            mProgressDialog.setProgress(Math.max(0, Math.min(100, progress)));
        }
    }

    public static void cancel() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在的界面已经销毁，窗口已不在
                Log.w("HProgressDialogUtils", "dismiss after the window was gone", e);
            }
            // The field is cleared even when dismiss threw, so a later show or setProgress never
            // touches the dead dialog.
            mProgressDialog = null;
        }
    }
}
