/*
 * Wraps Glide loads for avatars, round images and local resources behind static calls. Both URL
 * loaders share one path, which shows the default head drawable for an empty URL, while a load is
 * pending and when a load fails. Every load skips animation.
 */
package com.android.kk.user.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.kk.user.R;
import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）。目标多为 CircleImageView，它不支持渐变动画，所以一律 dontAnimate
 */
public class GlideUtils {

    /**
     * 加载头像；地址为空时显示默认头像
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        // Behaves exactly like loadCircleImage; both go through loadWithDefault.
        loadWithDefault(context, url, imageView);
    }

    /**
     * 加载圆形图片（圆形由 CircleImageView 自己裁剪）；地址为空时显示默认头像
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        loadWithDefault(context, url, imageView);
    }

    /**
     * 加载本地资源图片
     */
    public static void loadLocalImage(Context context, int resId, ImageView imageView) {
        // Resource loads set no placeholder or error drawable, unlike the URL loads.
        Glide.with(context)
                .load(resId)
                .dontAnimate()
                .into(imageView);
    }

    private static void loadWithDefault(Context context, String url, ImageView imageView) {
        // A null or empty URL never reaches Glide; the default image is set directly on the view.
        if (TextUtils.isEmpty(url)) {
            // 取消之前未完成的加载，免得它稍后盖掉默认头像
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.glide_default_head);
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.glide_default_head)
                .error(R.drawable.glide_default_head)
                .dontAnimate()
                .into(imageView);
    }
}
