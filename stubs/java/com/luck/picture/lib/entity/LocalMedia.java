// Stand-in for PictureSelector: one chosen picture: the file copied from the picker and, when
// compression was asked for, its compressed JPEG.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String mPath;
    private final String mCompressPath;

    public LocalMedia(String path, String compressPath) {
        mPath = path;
        mCompressPath = compressPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public boolean isCompressed() {
        return mCompressPath != null;
    }
}
