/*
 * Runs a photo pick flow from an Activity. A dialog offers camera or album, and the picked image
 * is either compressed directly or sent to the system crop screen. The resulting bitmap and its
 * file path go to one listener. Every showCrop and showPicture overload funnels into showDialog,
 * which stores the context, crop flag, target path, size and listener in the single shared
 * instance. The later steps read that state, so the host Activity must forward its
 * onActivityResult to this same instance. The three request codes tell the camera, album and crop
 * results apart.
 */
package com.garvalio.baseframe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garvalio.baseframe.permission.PermissionsActivity;
import com.garvalio.baseframe.permission.PermissionsChecker;

import java.io.File;

/**
 * 裁剪工具 需要在Activity中的onActivityResult中添加以下代码<br/>
 * <p>
 * public void onActivityResult(int requestCode, int resultCode, Intent data) {
 * super.onActivityResult(requestCode, resultCode, data);<br/>
 * CropUtil.getIntence().onActivityResult(requestCode, resultCode, data);
 * }
 */
public class CropUtil {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. The
     * host's own request codes should not reuse 501 to 503.
     */
    private static final int REQUEST_SELECT_PICTURE = 501;
    private static final int REQUEST_TAKE_PHOTO = 502;
    private static final int REQUEST_CROP = 503;
    private static CropUtil mInstance;
    private Context mContext;
    /**
     * Target file for the final image. It is set by showDialog, written by compressImage or
     * saveBitmap, and handed to the listener.
     */
    private String path;
    private OnPicSelectListener mPicSelectListener;
    /**
     * Camera output file chosen in takePhoto and read back when the camera result arrives.
     */
    private String photoPath;
    /**
     * true sends the picked image to the crop screen; false sends it straight to compression.
     */
    private boolean isCrop;
    /**
     * Crop aspect and output size in pixels; these are unused when isCrop is false.
     */
    private int width;
    private int height;

    /**
     * Creates the shared instance on the first call. The entry points and onActivityResult must
     * all go through it so that the stored state is seen.
     */
    public static CropUtil getIntence() {
        if (mInstance == null) {
            mInstance = new CropUtil();
        }
        return mInstance;
    }

    /**
     * 显示剪切的弹唱对话框
     *
     * @param context
     * @param onPicSelectListener
     */
    public void showCrop(Context context, OnPicSelectListener onPicSelectListener) {
        // The default crop is 100 by 100, a 1:1 square of 100 pixels. The empty name lets
        // showDialog generate the path.
        showDialog(context, true, "", 100, 100, onPicSelectListener);
    }

    /**
     * 显示剪切的弹唱对话框
     *
     * @param context
     * @param fullName             文件绝对路径（后缀名为.jpg）
     * @param onPicSelectListener
     */
    public void showCrop(Context context, String fullName, OnPicSelectListener onPicSelectListener) {
        showDialog(context, true, fullName, 100, 100, onPicSelectListener);

    }

    /**
     * 显示剪切的弹唱对话框
     *
     * @param context
     * @param width                剪切的宽
     * @param height               剪切的高
     * @param onPicSelectListener
     */
    public void showCrop(Context context, int width, int height, OnPicSelectListener onPicSelectListener) {
        showDialog(context, true, "", width, height, onPicSelectListener);

    }

    /**
     * 显示剪切的弹唱对话框
     *
     * @param context
     * @param fullName             文件绝对路径（后缀名为.jpg）
     * @param width                剪切的宽
     * @param height               剪切的高
     * @param onPicSelectListener
     */
    public void showCrop(Context context, String fullName, int width, int height, OnPicSelectListener onPicSelectListener) {
        showDialog(context, true, fullName, width, height, onPicSelectListener);
    }

    /**
     * 显示弹唱对话框
     *
     * @param context
     * @param onPicSelectListener
     */
    public void showPicture(Context context, CropUtil.OnPicSelectListener onPicSelectListener) {
        // Zero size with crop off: the image is only compressed, never cropped.
        showDialog(context, false, "", 0, 0, onPicSelectListener);

    }

    /**
     * 显示弹唱对话框
     *
     * @param context
     * @param fullName             文件绝对路径（后缀名为.jpg）
     * @param onPicSelectListener
     */
    public void showPicture(Context context, String fullName, OnPicSelectListener onPicSelectListener) {
        showDialog(context, false, fullName, 0, 0, onPicSelectListener);

    }

    /**
     * 显示选择对话框
     */
    private void showDialog(Context context, boolean isCrop, String fullName, int width, int height, OnPicSelectListener onPicSelectListener) {
        this.mContext = context;
        this.isCrop = isCrop;
        this.path = fullName;
        this.width = width;
        this.height = height;
        this.mPicSelectListener = onPicSelectListener;
        // The state above is stored before the permission check, so a failed check leaves it set
        // but shows no dialog.
        if (!PermissionsActivity.checkPermission(mContext, "请打开相机及存储权限", PermissionsChecker.PERMISSIONS_TAKE_PHOTO)) {
            return;
        }

        String imageDir = PictureUtil.getImageDir(mContext);
        // The image directory is passed to deleteFile before a new name is made inside it.
        FileUtil.getInstance().deleteFile(imageDir);
        // An empty fullName gets a name from uptimeMillis, for example imageDir + "123456.jpg".
        if (TextUtils.isEmpty(path)) {
            path = imageDir + SystemClock.uptimeMillis() + ".jpg";
        }
        // The target file is created now, before any image exists.
        FileUtil.getInstance().createFile(path);

        AlertDialog.Builder cropBuilder = new AlertDialog.Builder(mContext);
        String[] items = {"拍照", "相册"};
        cropBuilder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the order of items: 0 is the camera, 1 is the album.
                switch (which) {
                    case 0:
                        takePhoto();
                        break;

                    case 1:
                        selectPicture();
                        break;

                    default:
                        break;
                }
            }
        });
        cropBuilder.show();
    }

    // 拍照
    private void takePhoto() {
        // Camera output goes to Pictures under external storage, named IMG_ plus a yyyyMMdd_HHmmss
        // timestamp.
        photoPath = StorageUtil.getExternalStorageDirectory() + "Pictures/" + "IMG_" + TimeUtil.format("yyyyMMdd_HHmmss") + ".jpg";
        File file = new File(photoPath);
        // Parent folders are made only when the file does not yet exist, so the camera has a
        // folder to write into.
        if (!file.exists()) {
            File fileDir = file.getParentFile();
            fileDir.mkdirs();
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write to that file, so onActivityResult reads the file at
        // photoPath rather than the result data.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // A context that is not an Activity cannot start for a result, so in that case nothing
        // happens.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO);
        }
    }

    // 选择图片
    private void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Picks from the external images collection; the chosen item's Uri comes back as
        // data.getData().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_SELECT_PICTURE);
        }
    }

    /**
     * 必须在onActivityResult中添加
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes fall through with no callback.
        if (requestCode == REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {// 选择图片
            if (data != null) {
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {// 拍照
            // 设置文件保存路径
            File photo = new File(photoPath);
            // The camera file goes through the same crop-or-compress step as an album pick. The
            // scanner broadcast that follows adds it to the gallery.
            startPhotoZoom(Uri.fromFile(photo));
            // 扫描相册
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {// 裁剪
            if (data != null) {
                // Crop result: the cropped bitmap is read from the intent extras.
                saveToFile(data);
            }
        }
    }

    private void startPhotoZoom(Uri uri) {
        if (!isCrop) {
            // Without crop, the Uri is resolved to a file path and compressed into path, with 1080
            // and 1920 as the size arguments. The result is then returned to the listener.
            Bitmap bitmap = PictureUtil.compressImage(PictureUtil.getPathFromUri(mContext, uri), path, 1080, 1920);
            if (mPicSelectListener != null) {
                mPicSelectListener.onPicSelect(bitmap, path);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX and aspectY set the crop ratio, and outputX and outputY set the pixel size.
            // With 300 and 200, the box is 3:2 and the output is 300 by 200.
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", height);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            // return-data asks the crop screen to put the bitmap in the result's "data" extra,
            // which saveToFile reads.
            intent.putExtra("return-data", true);

            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CROP);
            }
        }
    }

    private void saveToFile(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            Bitmap bitmap = null;
            if (extras != null) {
                bitmap = extras.getParcelable("data");
            }
            // A missing "data" extra means no save and no callback.
            if (bitmap != null) {
                PictureUtil.saveBitmap(bitmap, path);
                if (mPicSelectListener != null) {
                    mPicSelectListener.onPicSelect(bitmap, path);
                }
            }
        }
    }

    /**
     * Receives the final bitmap and the file path it was written to.
     */
    public interface OnPicSelectListener {
        void onPicSelect(Bitmap bitmap, String fullName);
    }
}
