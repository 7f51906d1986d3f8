package com.android.kk.user.bean;

/**
 * 引导页的一页；图片由对应的视图自己显示，这里只占位以确定页数
 */
public class BannerBean {
}
