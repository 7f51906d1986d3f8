/*
 * Reports whether a package with the given name is installed, and gives false for a null context
 * or an empty name.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用安装检查
 */
public class PackageManagerUtil {
    /**
     * 是否安装了包名为packageName的应用
     */
    public static boolean isHave(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
