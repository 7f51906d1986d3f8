package com.garvalio.baseframe.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Lets callers set the labels, icon and typeface shown while pulling and refreshing without
 * depending on the concrete loading view class.
 */
public interface ILoadingLayout {

	/**
	 *  设置下拉刷新的提示
	 *
	 * @param pullLabel - 当header变成可见的时候显示
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 *  设置正在刷新的提示
	 *
	 * @param refreshingLabel - 调用刷新的时候显示
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 *  设置下拉后释放刷新的提示
	 *
	 * @param releaseLabel - 当header能够按下刷新的时候显示
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置显示图标
	 *
	 * @param drawable - Drawable 显示图标。
	 */
	void setLoadingDrawable(Drawable drawable);

	/**
	 *  设置上次刷新时间的提示
	 *
	 * @param label - 显示的Label
	 */
	void setLastUpdatedLabel(CharSequence label);

    /**
     * @param tf 设置文字样式
     */
    void setTextTypeface(Typeface tf);
}
