package com.android.kk.user.plist;

/**
 * Represents a String object
 * <p/>
 * Internally rather than holding just a String value
 * the value is kept in a Stringer, which wraps a StringBuilder.
 */
public class MyString extends PListObject implements IPListSimpleObject<java.lang.String> {

    private static final long serialVersionUID = -8134261357175236382L;
    protected Stringer str;

    public MyString() {
        setType(PListObjectType.STRING);
        str = new Stringer();
    }

    public java.lang.String getValue() {
        // Reads the builder's current contents, so each call builds a new String.
        return str.getBuilder().toString();
    }

    public void setValue(java.lang.String val) {
        // A fresh builder is started on every set, so earlier text is replaced rather than
        // appended to.
        str.newBuilder().append(val);
    }

}
