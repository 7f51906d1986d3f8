/*
 * Groups unrelated static helpers that screens call directly: version lookup, joining order
 * addresses, tap debouncing, launching WeChat Pay and Umeng sharing, and saving a bitmap. The only
 * shared state is the last accepted tap time, kept in one static field for every caller of
 * isFastDoubleClick. Payment data flows from the server's JSON through WeixinPayResultBean into a
 * PayReq. Image saving walks a fixed list of folders and stops at the first successful write.
 */
package com.android.kk.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.kk.user.MyApplication;
import com.android.kk.user.bean.WeixinPayResultBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用级的小工具：版本、地址拼接、防重复点击、微信支付、分享、保存图片
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * 微信开放平台的 AppID；下单返回里带了 appid 时以返回为准
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    /**
     * Zero until the first accepted tap; elapsedRealtime counts from boot, so the first call sees
     * a large interval and is accepted.
     */
    private static long mLastClickTime;

    /**
     * @return 当前应用的版本名（versionName），取不到时为 ""
     */
    public static String getAppVersionName() {
        Context context = MyApplication.getInstance();
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest declares none, and that case returns an empty
            // string just like the exception path.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersionName", e);
            return "";
        }
    }

    /**
     * 拼接下单用的地址 "地址$详细地址 门牌号"，读取时按 "$" 和其后的第一个空格拆开
     */
    public static String getAddress(String address, String detailAddress, String addressNo) {
        // Null pieces become empty text, so both separators are always present for the reader that
        // splits on them; for example, ("A", "B", null) gives "A$B " with a trailing space.
        return nullToEmpty(address) + "$" + nullToEmpty(detailAddress) + " " + nullToEmpty(addressNo);
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * 防止重复点击：距上次点击不到 800 毫秒时返回 true。
     * 时钟回退（或同一毫秒，真实点击不会出现）视为新的一次点击。
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - mLastClickTime;
        // Taps at 10,000 and 10,500 ms give an interval of 500, so the second is rejected and
        // mLastClickTime stays at 10,000. A tap at 10,900 then gives 900 and is accepted. Rejected
        // taps never move the timestamp, so the window counts from the last accepted tap.
        if (interval > 0 && interval < FAST_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Activity activity, String phone) {
        // Delegates to AtyUtils.callPhone, which opens the dialer with the number filled in rather
        // than placing the call.
        AtyUtils.callPhone(activity, phone);
    }

    /**
     * 用服务器返回的参数调起微信支付
     *
     * @param payJson  下单返回的微信支付参数（JSON）
     * @param newOrder 是否是刚创建的订单；随请求的 extData 带给微信支付回调界面，
     *                 回调据此决定支付后是否打开订单列表
     */
    public static void weixinPay(Activity activity, String payJson, boolean newOrder) {
        // The anonymous TypeReference subclass captures the target type for Jackson; a null result
        // is handled the same way as a missing prepayid.
        WeixinPayResultBean mBean = JsonUtil.fromJson(payJson, new TypeReference<WeixinPayResultBean>() {
        });
        // A request without a prepayid cannot identify the server-side order, so the method stops
        // with a toast instead of sending an incomplete request.
        if (mBean == null || TextUtils.isEmpty(mBean.getPrepayid())) {
            Toast.makeText(activity, "微信支付参数有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The server's appid wins, and WX_APP_ID is only the fallback when the response leaves it
        // empty. The same id is used to create the api, register it and fill the request, so all
        // three agree.
        String appId = TextUtils.isEmpty(mBean.getAppid()) ? WX_APP_ID : mBean.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // registerApp runs on this api instance before sendReq so that WeChat accepts requests
        // made under this appId.
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = mBean.getPartnerid();
        request.prepayId = mBean.getPrepayid();
        request.packageValue = mBean.getPackageName();
        request.nonceStr = mBean.getNoncestr();
        request.timeStamp = mBean.getTimestamp();
        request.sign = mBean.getSign();
        // Only one of two fixed strings goes out, so the result screen can recognise a new order
        // by comparing extData with new_order.
        request.extData = newOrder ? "new_order" : "app data";
        api.sendReq(request);
    }

    /**
     * 分享一个网页链接（友盟）
     *
     * @param title 标题
     * @param text  描述
     * @param url   链接地址
     */
    public static void share(Activity activity, SHARE_MEDIA media, String title, String text, String url) {
        // The link is wrapped as a UMWeb page card whose title and description become the card
        // text, and share() hands off to the chosen platform's own flow.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).setPlatform(media).withMedia(web).share();
    }

    /**
     * 把图片保存到相册目录（写不进时依次改存到应用自己的图片目录、内部目录），并通知媒体库
     *
     * @param fileName 文件名，.png 结尾的存成 PNG，其余存成 JPEG
     * @return 保存的文件路径，失败时为 ""
     */
    public static String keepImageToLocal(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only the .png suffix is checked, case-insensitively; photo.PNG is saved as PNG, while
        // photo.jpg or photo.webp both receive JPEG data.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Folders are tried in this order: the shared Pictures folder, the app's own external
        // Pictures folder, then internal files. getExternalFilesDir can return null when external
        // storage is unavailable, and isWritableDir rejects that.
        File[] dirs = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getFilesDir()};
        for (File dir : dirs) {
            if (!isWritableDir(dir)) {
                continue;
            }
            File file = new File(dir, fileName);
            if (writeBitmap(file, bitmap, format)) {
                // The media scanner is told about the file only after a successful write so the
                // gallery lists it; a failed write falls through to the next folder.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    private static boolean writeBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting and is ignored for PNG. compress returning
            // false counts as a failure even though no exception was thrown.
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "keepImageToLocal " + file, e);
            return false;
        } finally {
            // Closing in finally releases the file handle on every path, including after a failed
            // compress or a thrown IOException.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "keepImageToLocal close", e);
                }
            }
        }
    }

    private static boolean isWritableDir(File dir) {
        if (dir == null) {
            return false;
        }
        // mkdirs also creates missing parents; a path that exists but is a plain file fails the
        // isDirectory check below.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return dir.isDirectory() && dir.canWrite();
    }
}
