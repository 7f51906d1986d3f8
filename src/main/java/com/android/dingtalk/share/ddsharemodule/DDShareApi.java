/*
 * Wraps communication with one fixed target app package: registration messages, launching it,
 * sending requests to it, and turning the intents it returns into handler callbacks. Each outward
 * call first goes through checkSumConsistent. That check passes at once unless signature checking
 * was switched on at construction; otherwise it compares the target's MD5 signature to a fixed
 * string. The app id from the constructor, or a later non-null one from registerApp, is added to
 * registration actions and sent with each request.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.DDMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMessageAct;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.DDVersionCheck;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;

/**
 * 分享自己的 sdk api实现
 *
 */
public class DDShareApi implements IDDShareApi {
    private static final String TAG = "DDShareApi";

    /**
     * Used for package lookups, sending messages and starting activities, so it must stay valid
     * for as long as this object is used.
     */
    private Context mContext;
    /**
     * Set in the constructor; registerApp replaces it only with a non-null id.
     */
    private String mAppId;
    /**
     * When false, checkSumConsistent returns true without reading any signature.
     */
    private boolean mNeedSignatureCheck = false;

    /**
     * 注册应用
     * */
    @Override
    public boolean registerApp(String appId){
        //签名检查
        if(! checkSumConsistent("com.alibaba.android.rimet")){
            // Registration stops here, so no message is sent and mAppId stays unchanged.
            Log.e(TAG,"register app failed for alipay app signature check failed");
            return false;
        }
        // A null id keeps the stored one, so registerApp(null) registers again with the
        // constructor's id.
        if(appId != null){
            this.mAppId = appId;
        }

        Log.d(TAG, "register app " + mContext.getPackageName());
        // The action string is the register prefix followed by mAppId, and the permission limits
        // which receivers get it.
        DDMessage.send(mContext, "com.alibaba.android.rimet",
                ShareConstant.PERMISSION_ACTION_HANDLE_APP_REGISTER, ShareConstant.ACTION_APP_REGISTER + mAppId);
        return true;
    }


    /**
     * 取消注册
     * */
    @Override
    public void unregisterApp(){
        if(! checkSumConsistent("com.alibaba.android.rimet")){
            Log.e(TAG,"unregister app failed for dd app signature check failed");
            return;
        }
        // Unlike registration, an empty or null id stops here before anything is sent.
        if(mAppId==null||mAppId.length()==0){
            Log.e(TAG, "unregisterApp fail, appId is empty");
            return;
        }


        Log.d(TAG, "unregister app " + mContext.getPackageName());
        DDMessage.send(mContext, "com.alibaba.android.rimet",
                ShareConstant.PERMISSION_ACTION_HANDLE_APP_UNREGISTER, ShareConstant.ACTION_APP_UNREGISTER + mAppId);

    }


    /**
     * 判断钉钉是否安装
     * */
    @Override
    public boolean isDDAppInstalled() {
        boolean result = false;
        try{
            // A missing package throws NameNotFoundException and returns false from the catch
            // below.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo("com.alibaba.android.rimet",
                    PackageManager.GET_SIGNATURES);
            if(packageInfo != null){
                // With signature checking off this is always true, so installation alone decides
                // the result.
                result = checkSumConsistent("com.alibaba.android.rimet");
                //能找到包，但是签名验证失败
                if(! result){
                    return false;
                }
            }
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }

        return result;
    }

    /**
     * 初始化，在跳转会带回来的activity里面处理
     * */
    @Override
    public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        // Intents without the sender package extra, or calls without a handler, are rejected
        // before the command is read.
        String packageName = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME");
        if(packageName==null||packageName.length()==0||handler==null){
            Log.e("TAG", "invalid argument");
            return false;
        }

        // A missing command extra defaults to 0, which reaches the default branch and returns
        // false.
        int cmd = intent.getIntExtra("android.intent.ding.EXTRA_COMMAND_TYPE", 0);
        switch (cmd) {
            // Types 1 and 2 are both read as responses and types 3 and 4 as requests, each built
            // from the whole extras bundle.
            case 1:{
                SendMessageToDD.Resp resp = new SendMessageToDD.Resp(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
            case 2:{
                SendMessageToDD.Resp resp = new SendMessageToDD.Resp(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
            case 3:{
                SendMessageToDD.Req req = new SendMessageToDD.Req(intent.getExtras());
                handler.onReq(req);
                return true;
            }
            case 4:{
                SendMessageToDD.Req req = new SendMessageToDD.Req(intent.getExtras());
                handler.onReq(req);
                return true;
            }
            default:{
                return false;
            }
        }
    }

    /**
     * 判断钉钉是否支持当前的 api 版本
     * */
    @Override
    public boolean isDDSupportAPI(){
        // getDDSupportAPI returns 0 when the app is missing or fails the check, making this false;
        // otherwise the version must be strictly above the threshold.
        return getDDSupportAPI() > 20151125;
    }


    @Override
    public boolean isDDSupportDingAPI() {
        // Same rule with a higher threshold, so any version passing this also passes
        // isDDSupportAPI.
        return getDDSupportAPI() > 20160214;
    }

    /**
     * 获取钉钉sdk版本
     * */
    @Override
    public int getDDSupportAPI(){
        if(! isDDAppInstalled()){
            Log.e(TAG,"open dd app failed, not installed or signature check failed");
            return 0;
        }
        return DDVersionCheck.getSdkVersionFromMetaData(mContext, 0);
    }

    /**
     * 打开钉钉app
     * */
    @Override
    public boolean openDDApp(){
        if(! isDDAppInstalled()){
            Log.e(TAG,"open dd app failed, not installed or signature check failed");
            return false;
        }

        boolean result = true;
        try{
            PackageManager packageManager = mContext.getPackageManager();
            // If the package has no launchable activity this is null, startActivity then throws,
            // and the catch turns that into false.
            Intent it = packageManager.getLaunchIntentForPackage("com.alibaba.android.rimet");
            mContext.startActivity(it);
        }catch (Exception e){
            Log.e(TAG,"start dd Main Activity fail, exception = " + e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * 同钉钉通信,跳转钉钉 并带回钉钉的回调
     * */
    @Override
    public boolean sendReq(BaseReq baseReq){
        if(! checkSumConsistent("com.alibaba.android.rimet")){
            Log.e(TAG,"sendReq failed for dd app signature check failed");
            return false;
        }
        // Arguments are checked before any bundle is built, so a failing request is never sent.
        boolean result = baseReq.checkArgs();
        if(!result){
            Log.e(TAG, "sendReq checkArgs fail");
            return false;
        }

        // The request writes itself into a fresh bundle, which is sent together with mAppId.
        Bundle bundle = new Bundle();
        baseReq.toBundle(bundle);
        result = DDMessageAct.sendDDFriend(mContext, mAppId, bundle);

        return result;
    }

    @Override
    public boolean sendReqToDing(BaseReq baseReq) {
        if(! checkSumConsistent("com.alibaba.android.rimet")){
            Log.e(TAG,"sendReq failed for dd app signature check failed");
            return false;
        }
        boolean result = baseReq.checkArgs();
        if(!result){
            Log.e(TAG, "sendReq checkArgs fail");
            return false;
        }

        // Same flow as sendReq, but the bundle goes out through sendDing.
        Bundle bundle = new Bundle();
        baseReq.toBundle(bundle);
        result = DDMessageAct.sendDing(mContext, mAppId, bundle);

        return result;
    }



    /**
     * 构造方法
     * 签名检查默认关闭
     * */
    public DDShareApi(Context context, String appId){
        // Signature checking is off here, so every signature check in this class passes unless the
        // three-argument constructor gets true.
        this(context, appId, false);
    }

    /**
     * 构造方法
     * */
    public DDShareApi(Context context, String appId, boolean checkSignature){
        this.mContext = context;
        this.mAppId = appId;
        this.mNeedSignatureCheck = checkSignature;
    }



    /**
     * 判断钉钉签名
     * */
    private boolean checkSumConsistent(String packageName) {
        if (! mNeedSignatureCheck){
            Log.d(TAG, "ignore dd app signature validation");
            return true;
        }
        // TextUtils.equals returns false when the signature is null, because the string it is
        // compared with is not null.
        String packageSign = SignatureCheck.getMD5Signature(mContext, packageName);
        return TextUtils.equals(packageSign, "d2cef93010963d9273440efe6a05dd8d");
    }


    /**
     * 比较两个数组是否相同
     * */
    private static boolean checkSumConsistent(byte[] a, byte[] b) {
        // Null or empty arrays fail, so two empty arrays count as different.
        if (a == null || a.length == 0 || b == null || b.length == 0) {
            Log.e(TAG,"checkSumConsistent fail, invalid arguments");
            return false;
        }
        if (a.length != b.length) {
            Log.e(TAG,"checkSumConsistent fail, length is different");
            return false;
        }
        // Compares byte by byte and stops at the first mismatch; for example, {1,2,3} against
        // {1,2,4} returns false at index 2.
        for(int i=0;i<a.length;i++){
            if(a[i] != b[i]){
                return false;
            }
        }

        return true;
    }
}
