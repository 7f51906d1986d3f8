/*
 * Returns the shared external storage root as an absolute path that always ends with a separator.
 */
package com.garvalio.baseframe.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class StorageUtil {
    /**
     * 外部存储根目录，以"/"结尾
     */
    public static String getExternalStorageDirectory() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
