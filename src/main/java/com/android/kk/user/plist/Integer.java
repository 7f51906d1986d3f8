/*
 * Wraps a java.lang.Integer as a plist integer value, set directly or parsed from text.
 */
package com.android.kk.user.plist;

/**
 * Represents an integer object
 */
public class Integer extends PListObject implements IPListSimpleObject<java.lang.Integer> {

	private static final long serialVersionUID = -5952071046933925529L;
	protected java.lang.Integer intgr;
	
	public Integer() {
		setType(PListObjectType.INTEGER);
	}

	public java.lang.Integer getValue() {
		return intgr;
	}

	public void setValue(java.lang.Integer val) {
		intgr = val;
	}

	/**
	 * Whitespace is trimmed first, so " 42 " stores 42; null or non-numeric text throws and leaves
	 * the old value.
	 */
	public void setValue(String val) {
		intgr = new java.lang.Integer(java.lang.Integer.parseInt(val.trim()));
	}

}
