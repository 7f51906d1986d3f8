/*
 * Builds paths for images: the app's picture folder and the file path behind a file or media Uri.
 * It also downsamples an image file by powers of two to fit a target size, and writes bitmaps as
 * JPEG after FileUtil creates the target file and its parent folders. Failures are printed and
 * become null or a missing file rather than exceptions.
 */
package com.garvalio.baseframe.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：目录、Uri路径、压缩、保存
 */
public class PictureUtil {
    /**
     * 图片目录，以"/"结尾
     */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // No external storage: keep the images in the app's private files.
            dir = new File(context.getFilesDir(), "images");
        }
        // The fallback folder is not created here; saveBitmap creates it through
        // FileUtil.createFile when a file is written inside it.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Uri对应的文件路径：file:// 直接取路径，content:// 查询媒体库
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Any other scheme, content included, is answered by querying the DATA column; a
            // failed query or an empty result gives null.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 按目标宽高缩小图片并以JPEG保存到dest，返回缩小后的图片（失败返回null）
     */
    public static Bitmap compressImage(String src, String dest, int width, int height) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        // Halve the size until both sides fit the target.
        int sample = 1;
        // The sample doubles until both sides fit: a 4000x3000 image aimed at 800x600 goes through
        // 1, 2 and 4 to 8, giving 500x375. A width or height of 0 or less skips the loop and
        // decodes at full size.
        while (width > 0 && height > 0
                && (options.outWidth / sample > width || options.outHeight / sample > height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // A file that cannot be decoded yields null, and nothing is saved.
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap != null && !TextUtils.isEmpty(dest)) {
            saveBitmap(bitmap, dest);
        }
        return bitmap;
    }

    /**
     * 以JPEG保存图片
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Creating the file first also creates missing parent folders, which FileOutputStream does
        // not do.
        FileUtil.getInstance().createFile(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 of 100; the file is JPEG whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
