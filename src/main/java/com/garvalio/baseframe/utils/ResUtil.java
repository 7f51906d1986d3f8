/*
 * Looks up drawables, colors and strings by resource id, choosing the call that fits the running
 * Android version. It returns null, 0 or an empty string when the id is 0 or the resource is not
 * found.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

/**
 * 通过ID获取资源
 *
 */
public class ResUtil {
    public static Drawable getDrawable(Context context, int id) {
        Drawable drawable = null;
        if (id != 0) {
            try {
                // Context.getDrawable exists from Lollipop on; older versions go through
                // Resources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    drawable = context.getDrawable(id);
                else
                    drawable = context.getResources().getDrawable(id);

                // Bounds are set to the minimum size so the drawable can be drawn directly without
                // a later setBounds call.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    public static int getColor(Context context, int id) {
        int color = 0;
        if (id != 0) {
            try {
                // Context.getColor needs API 23. A missing id returns 0, which is fully
                // transparent black.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    color = context.getColor(id);
                else
                    color = context.getResources().getColor(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    public static String getString(Context context, int id) {
        String str = "";
        if (id != 0) {
            try {
                str = context.getString(id);
                // An empty string from Context falls back to a lookup through Resources.
                if (TextUtils.isEmpty(str))
                    str = context.getResources().getString(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
