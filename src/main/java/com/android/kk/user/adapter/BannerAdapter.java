package com.android.kk.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.kk.user.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * action：引导页
 * <p>
 * Pages the views the caller has already inflated, one page per view. The guide's beans carry
 * no data of their own (the pictures are already in the views), so the views alone make the pages.
 */
public class BannerAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<>();

    public BannerAdapter(Context context) {
        super();
    }

    /**
     * Keeps the view list by reference; the page count is the number of views.
     */
    public void setInfoList(List<BannerBean> beans, List<View> views) {
        mViews = views != null ? views : new ArrayList<View>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // 页面可能还挂在旧的父布局上，先移除再添加
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
