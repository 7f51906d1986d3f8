/*
 * Reads screen measurements for a window: each getter builds a fresh DisplayMetrics through
 * getDisplayMetrics and returns one of its fields, so every call queries the display again.
 */
package com.android.kk.user.utils;

import android.util.DisplayMetrics;
import android.view.Window;

public class WindowUtils
{
	/** 获取屏幕信息 **/
	public static DisplayMetrics getDisplayMetrics(Window window)
	{
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    // getMetrics fills the passed object in place, using the window's default display.
	    window.getWindowManager().getDefaultDisplay()
	        .getMetrics(displayMetrics);
	    return displayMetrics;
	}
	
	/** 
	 * @brief 获取屏幕宽度
	 **/
	public static int getScreenWidth(Window window) 
	{
	    DisplayMetrics dm = getDisplayMetrics(window);
	    return dm.widthPixels;
	}
	
	/** 
	 * @brief 获取屏幕高度
	 **/
	public static int getScreenHeight(Window window) 
	{
	    DisplayMetrics dm = getDisplayMetrics(window);
	    return dm.heightPixels;
	}
	
	/** 
	 * @brief  获取屏幕dpi
	 **/ 
	public static int getScreenDensityDpi(Window window) 
	{
	    DisplayMetrics dm = getDisplayMetrics(window);
	    // densityDpi is dots per inch, e.g. 320; dividing by 160 gives the density below, 2.0.
	    return dm.densityDpi;
	}
	
	/** 
	 * @brief 获取屏幕像素密度（1dp = x像素）
	 **/ 
	public static float getScreenDensity(Window window) 
	{
	    DisplayMetrics dm = getDisplayMetrics(window);
	    // A density of 2.0 means 1dp spans 2 pixels, so dp values are multiplied by it to get
	    // pixels.
	    return dm.density;
	}
}
