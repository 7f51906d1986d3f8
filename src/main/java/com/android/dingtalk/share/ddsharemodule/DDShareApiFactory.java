package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

/**
 * 获取 DDShareApi 实例的工厂方法
 * */
public class DDShareApiFactory {

    /**
     * 获取分享的IDDShareApi 实例
     * @param ctx Activity上下文用于启动钉钉
     *
     * */
    public static IDDShareApi createDDShareApi(Context ctx, String appId){
        return new DDShareApi(ctx, appId);
    }


    /**
     * 获取分享的IDDShareApi 实例
     * @param ctx Activity上下文用于启动钉钉
     * @param checkSignature 是否检查签名
     * */
    public static IDDShareApi createDDShareApi(Context ctx, String appId, boolean checkSignature){
        return new DDShareApi(ctx, appId, checkSignature);
    }
}
