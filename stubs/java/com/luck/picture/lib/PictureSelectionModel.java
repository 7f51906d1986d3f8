// Stand-in for PictureSelector: the options of one choice, and forResult, which opens the system
// picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) for the activity's result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final Activity mActivity;
    final boolean mCamera;
    boolean mCompress;
    int mSelectionMode = PictureConfig.MULTIPLE;
    int mMaxSelectNum = 9;
    int mMinSelectNum = 0;
    // columns of the library's own grid; the system picker lays out its own
    int mImageSpanCount = 4;

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mCamera = camera;
    }

    /** Also gives each picture as a compressed JPEG (LocalMedia.getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        mSelectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        mMaxSelectNum = max;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        mMinSelectNum = min;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        mImageSpanCount = count;
        return this;
    }

    /** Opens the picker; the activity gets the answer in onActivityResult(requestCode, ...). */
    public void forResult(int requestCode) {
        Intent intent;
        if (mCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == PictureConfig.MULTIPLE && mMaxSelectNum > 1);
        }
        PictureSelector.sLastModel = this;
        mActivity.startActivityForResult(intent, requestCode);
    }
}
