package com.garvalio.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）
 * All values live in one preferences file, shared by every screen.
 */
public class SPHelper {
    private static final String SP_NAME = "baseframe_sp";

    private static SharedPreferences getSP(Context context) {
        // The application context keeps the file independent of the calling screen.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，不存在时返回""
     */
    public static String getString(Context context, String key) {
        String value = getSP(context).getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * 保存字符串，value为null时删除该项
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
