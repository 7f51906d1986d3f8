/*
 * Plain settings for one menu button: title, title colour, icon resource, background colour and
 * width in pixels, read when a row builds its menu views.
 */
package com.garvalio.baseframe.view.swipemenulistview;

import android.graphics.Color;

/**
 * 侧滑菜单项：文字、文字颜色、图标、背景色、宽度（px）
 */
public class SwipeMenuItem {
    /**
     * A null or empty title adds no text to the button.
     */
    private String mTitle;
    private int mTitleColor = Color.WHITE;
    private int mIcon;
    private int mBackgroundColor = Color.GRAY;
    /**
     * Left at 0, the button gets no width in the menu.
     */
    private int mWidth;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public int getIcon() {
        return mIcon;
    }

    /**
     * 图标资源id，0表示没有图标
     */
    public void setIcon(int resId) {
        mIcon = resId;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
