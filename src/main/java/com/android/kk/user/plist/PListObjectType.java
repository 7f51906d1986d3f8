package com.android.kk.user.plist;

/**
 * Type of a plist node, set by each node class in its constructor.
 */
public enum PListObjectType {

    /** {@link Date} */
    DATE,
    /** {@link Integer} */
    INTEGER,
    /** {@link MyString} */
    STRING
}
