/*
 * Renders a view, even one never attached to a window, into a new bitmap by measuring it, laying
 * it out and drawing it, in that order.
 */
package com.android.kk.user.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 视图工具
 */
public class Utils {

    /**
     * 把一个（可以未加入界面的）view 按其自身大小测量、布局并画到 Bitmap 上，用作地图标注图标
     */
    public static Bitmap getViewBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Clamped to 1 because Bitmap.createBitmap throws on a zero width or height, for example
        // for an empty view that measures 0 by 0.
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
