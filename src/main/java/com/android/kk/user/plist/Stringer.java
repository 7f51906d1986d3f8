package com.android.kk.user.plist;

import java.io.Serializable;

/**
 * Holds the text of a {@link MyString} in a StringBuilder that can be replaced by a fresh one.
 */
public class Stringer implements Serializable {

    private static final long serialVersionUID = 2473852145632094781L;
    private StringBuilder mBuilder;

    public Stringer() {
        mBuilder = new StringBuilder();
    }

    public StringBuilder getBuilder() {
        return mBuilder;
    }

    /**
     * 丢弃原有内容，换成一个新的空 builder 并返回它
     */
    public StringBuilder newBuilder() {
        mBuilder = new StringBuilder();
        return mBuilder;
    }
}
