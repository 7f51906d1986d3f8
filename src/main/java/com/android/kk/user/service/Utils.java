/*
 * Holds string constants naming coordinate types, plus a public, non-final float array that any
 * caller can change.
 */
package com.android.kk.user.service;

public class Utils {
	/**
	 * BD09LL经纬度坐标
	 */
	public static final String CoorType_BD09LL = "bd09ll";
	/**
	 * BD09MC米制坐标
	 */
	public static final String CoorType_BD09MC = "bd09";
	/**
	 * GCJ02国测局加密经纬度坐标
	 */
	public static final String CoorType_GCJ02 = "gcj02";
	
	public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f }; // 偏移量修正数组
}
