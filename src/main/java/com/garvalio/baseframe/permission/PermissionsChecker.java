/*
 * Answers whether any of a set of runtime permissions is still missing, and holds the set needed
 * for taking and storing photos.
 */
package com.garvalio.baseframe.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionsChecker {
    /**
     * 拍照及存储照片所需权限
     */
    public static final String[] PERMISSIONS_TAKE_PHOTO = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 是否缺少其中任一权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty list counts as nothing missing and
        // returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
