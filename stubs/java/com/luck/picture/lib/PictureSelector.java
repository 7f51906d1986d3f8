// Stand-in for PictureSelector: choose pictures with the system picker or camera. The answer of
// the picker is read back by obtainMultipleResult: each chosen picture (content/file Uri, or the
// camera's bitmap in the "data" extra) is copied into the cache folder (PictureFileUtils) and,
// when compress(true) was asked for, also saved as a compressed JPEG.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final int COMPRESS_MAX_SIDE = 1280;
    // the choice whose answer obtainMultipleResult reads
    static PictureSelectionModel sLastModel;
    private static Context sContext;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        checkImage(mimeType);
        return new PictureSelectionModel(mActivity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        checkImage(mimeType);
        return new PictureSelectionModel(mActivity, true);
    }

    private static void checkImage(int mimeType) {
        if (mimeType != PictureMimeType.TYPE_IMAGE) {
            throw new IllegalArgumentException("the stand-in chooses images only");
        }
    }

    /** The pictures of the picker's answer (empty when none could be read, or fewer than minSelectNum). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Reads the system picker's ClipData or Uri and copies each file; the library instead
        // returns the selection it stored in the Intent extras.
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = sLastModel;
        if (data == null || model == null || sContext == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = model.mSelectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, model.mMaxSelectNum);
        try {
            // This is only the small preview bitmap the camera app returns when no EXTRA_OUTPUT is
            // given; the library records a full-size photo file.
            if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                File file = newFile("IMG_", ".jpg");
                save(photo, file, 100);
                result.add(media(file, model));
            }
            for (int i = 0; i < uris.size() && result.size() < max; i++) {
                File file = newFile("IMG_", ".jpg");
                copy(sContext.getContentResolver().openInputStream(uris.get(i)), file);
                result.add(media(file, model));
            }
        } catch (IOException | SecurityException e) {
            result.clear();
        }
        if (result.size() < model.mMinSelectNum) {
            result.clear();
        }
        return result;
    }

    private static LocalMedia media(File file, PictureSelectionModel model) throws IOException {
        if (!model.mCompress) {
            return new LocalMedia(file.getAbsolutePath(), null);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Compression here only halves the size until the longer side is at most 1280 and saves a
        // JPEG at quality 80.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            // not a decodable picture: no compressed copy
            return new LocalMedia(file.getAbsolutePath(), null);
        }
        File compressed = newFile("CMP_", ".jpg");
        save(bitmap, compressed, 80);
        return new LocalMedia(file.getAbsolutePath(), compressed.getAbsolutePath());
    }

    private static File newFile(String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, PictureFileUtils.getCacheDir(sContext));
    }

    private static void save(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        if (in == null) {
            throw new IOException("cannot open the chosen picture");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
