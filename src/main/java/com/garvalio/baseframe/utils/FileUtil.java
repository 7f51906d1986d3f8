/*
 * Deletes files or whole directory trees and creates empty files along with any missing parent
 * directories, reporting the result as a boolean instead of throwing; callers share one instance
 * from getInstance.
 */
package com.garvalio.baseframe.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtil {
    private static FileUtil mInstance;

    public static FileUtil getInstance() {
        if (mInstance == null) {
            mInstance = new FileUtil();
        }
        return mInstance;
    }

    /**
     * 删除文件；为目录时连同其内容一起删除
     */
    public boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // Children are deleted first because a directory that still has entries cannot be deleted;
        // their results are ignored, so the final delete shows whether the whole tree went.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 创建文件（及其上级目录），已存在时不改动
     */
    public boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Any existing path, file or directory, counts as success and is left unchanged.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the directories still do not exist,
            // createNewFile throws and the method returns false.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
