/*
 * Shows toasts through the application context so callers need no Context of their own, and routes
 * each call to the main thread through a Handler bound to the main Looper.
 */
package com.android.kk.user.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.kk.user.MyApplication;

/**
 * 不需要 Context 的界面工具（使用 Application）
 */
public class UIUtils {

    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示一个短 Toast；在子线程调用时转到主线程显示
     */
    public static void showToast(final String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Comparing loopers identifies the main thread; from any other thread the toast is posted
        // and shown later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
