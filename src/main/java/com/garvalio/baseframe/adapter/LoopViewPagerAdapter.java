/*
 * Supplies one full-size ImageView per URL to a ViewPager, loading each with Glide over an
 * optional default drawable and sharing one click listener. In loop mode with two or more images
 * the count is Integer.MAX_VALUE and each position wraps onto the list by modulo, so the pager can
 * keep scrolling forward. Each setter stores a display option and notifies the pager.
 */
package com.garvalio.baseframe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class LoopViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageList;
    private boolean isLoop = true;
    private int defaultImg;
    private View.OnClickListener listener;
    private ImageView.ScaleType scaleType;

    public LoopViewPagerAdapter(Context context, List<String> imageList, boolean isLoop) {
        this.context = context;
        this.imageList = imageList;
        this.isLoop = isLoop;
    }

    public LoopViewPagerAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public void setLoop(boolean loop) {
        this.isLoop = loop;
        // Pages already built keep their old settings because getItemPosition keeps its default;
        // the change applies to pages created afterwards.
        notifyDataSetChanged();
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener l) {
        listener = l;
        notifyDataSetChanged();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (isLoop) {
            // Zero or one image keeps its real size, so a single image never scrolls; with 3
            // images the count becomes Integer.MAX_VALUE.
            return imageList == null || imageList.size() <= 1 ? (imageList == null ? 0 : imageList.size()) : Integer.MAX_VALUE;
        } else {
            return imageList == null ? 0 : imageList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(scaleType != null ? scaleType : ImageView.ScaleType.FIT_XY);
        // Wraps the pager position onto the list, e.g. position 8 with 3 images loads index 2;
        // getCount returns 0 for a null or empty list, so this is not reached then.
        String url = imageList.get(position % imageList.size());
        if (defaultImg != 0) {
            iv.setImageResource(defaultImg);
        }

        // A null or empty URL skips Glide, leaving only the default drawable, if one is set.
        if (!TextUtils.isEmpty(url)) {
            // defaultImg stays shown while loading and when the image cannot be loaded
            Glide.with(context).load(url).placeholder(defaultImg).into(iv);
        }

        if (listener != null) {
            iv.setOnClickListener(listener);
        }
        container.addView(iv);

        return iv;
    }
}
