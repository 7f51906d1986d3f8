package com.android.kk.user.plist;

/**
 * Represents a PListSimpleObject
 * 
 * Simple objects have no children and can usually
 * be converted to a string
 */
public interface IPListSimpleObject<E> {
	/**
	 * Simple objects hold one value; setValue(String) parses text into it.
	 */
	E getValue();
	void setValue(E val);
	void setValue(String val);
}
