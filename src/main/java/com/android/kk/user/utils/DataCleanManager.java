/*
 * Measures and empties the app's cache folders. The internal cache is always included; the
 * external cache is included only while external storage is mounted. Both operations walk the tree
 * recursively: sizing sums file lengths, and clearing deletes each folder's children before the
 * folder itself. The byte total is then turned into short text with a unit suffix.
 */
package com.android.kk.user.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 本地缓存（内部和外部 cache 目录）的大小统计与清除
 */
public class DataCleanManager {

    /**
     * @return 缓存总大小，如 "0K"、"12.3KB"、"1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can still return null while storage is mounted, and getFolderSize
        // counts that as zero bytes.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部和外部 cache 目录中的内容
     */
    public static void clearAllCache(Context context) {
        // Only the contents are removed; the cache directories themselves stay in place.
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete refuses a non-empty directory.
                // Failed deletes are ignored, so anything left over is simply skipped.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化，不足 1K 显示 "0K"，其余保留一位小数
     */
    private static String getFormatSize(double size) {
        // 12,600 bytes is about 12.30 KB, which is under one MB, so the text is 12.3KB; anything
        // under 1,024 bytes shows 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return oneDecimal(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return oneDecimal(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return oneDecimal(gigaByte) + "GB";
        }
        return oneDecimal(teraBytes) + "TB";
    }

    private static String oneDecimal(double value) {
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP then rounds it to one
        // place, so 1.25 MB is shown as 1.3.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
