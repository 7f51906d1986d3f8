/*
 * Declares an empty class with no fields or methods.
 */
package com.android.kk.user.bean;

public class SecondTimeBean {
}
