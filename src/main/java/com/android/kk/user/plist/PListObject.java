/*
 * Base for plist value types that stores only a type tag, which subclasses such as Integer set in
 * their constructors.
 */
package com.android.kk.user.plist;

import java.io.Serializable;

public class PListObject implements Cloneable, Serializable {

    private static final long serialVersionUID = -5258056855425643835L;
    private PListObjectType type;

    public PListObjectType getType() {
        return type;
    }

    public void setType(PListObjectType type) {
        this.type = type;
    }

}
