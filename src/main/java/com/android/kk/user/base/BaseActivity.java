package com.android.kk.user.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.kk.user.MyApplication;
import com.android.kk.user.R;
import com.android.kk.user.utils.Utils;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.garvalio.baseframe.okhttp3.HttpCallback;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.BaseTitle;
import com.garvalio.baseframe.view.BaseToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base activity: runs initView, the title bar set-up, initData and initEvent in that order from
 * onCreate, and routes every response through httpCallBack. Mirrors BaseFragment.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, HttpCallback {

    //定位和存储权限的请求码
    private static final int PERMISSIONS_REQUEST_CODE = 127;

    //网络请求管理类
    private HttpManager mHttpManager;

    //网络请求加载progressDialog
    private ProgressDialog mProgressDialog;

    /**
     * The layout's R.id.base_title; null when the layout has none, so subclasses that use it must
     * have one.
     */
    protected BaseTitle mBaseTitle;

    /**
     * 禁止输入表情：drops every emoji character from what is typed or pasted and keeps the rest.
     */
    protected InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        // First emoji found: copy what came before it.
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.appendCodePoint(codePoint);
                }
                i += count;
            }
            // null keeps the input unchanged.
            return kept == null ? null : kept.toString();
        }
    };

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)//表情、交通、旗帜等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)//杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)//星星等箭头符号
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)//变体选择符
                || codePoint == 0x200D//零宽连接符
                || codePoint == 0x20E3;//键帽组合符
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager exists before initData, which may already post.
        mHttpManager = new HttpManager(this);

        // Subclasses call setContentView and ButterKnife.bind in initView; the title is looked
        // up in that content, and initEvent may use what initData made.
        initView();//初始化布局
        initTitleView();//初始化标题栏
        initData();//初始化数据
        initEvent();//初始化界面事件
    }

    /**
     * 用于初始化View
     */
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * 标题布局样式，可重写
     */
    protected void initTitleView() {
        mBaseTitle = (BaseTitle) findViewById(R.id.base_title);
        if (mBaseTitle != null) {
            mBaseTitle.setTitleColor(R.color.black);
            mBaseTitle.setSildeTextColor(R.color.white);
            mBaseTitle.setBgImage(R.drawable.blue_jianbian);
            mBaseTitle.setTitle(R.string.app_name);
            mBaseTitle.setLeftOnClickListener(this);
            mBaseTitle.setRightOnClickListener(this);
        }
    }

    /**
     * 标题点击事件，可重写；左边按钮关闭界面
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            finish();
        }
    }

    //-------------------------------------------网络请求相关方法-------------------------------------------------

    /**
     * 执行post请求
     */
    protected void post(int requestID, String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The saved token is read again on every request, so a login or logout takes effect on the
        // next call.
        String userAccessToken = SPHelper.getString(this, "token");
        mHttpManager.doPOST(requestID, this, url, params, userAccessToken);
    }

    /**
     * 执行post请求（带文件上传）
     */
    protected void postImage(int requestID, String url, Map<String, String> params,
                             Map<String, File> files) {
        if (params == null) {
            params = new HashMap<>();
        }
        String userAccessToken = SPHelper.getString(this, "token");
        mHttpManager.doPOST(requestID, this, url, params, files, userAccessToken);
    }

    /**
     * 执行get请求
     */
    protected void get(int requestID, String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        String userAccessToken = SPHelper.getString(this, "token");
        mHttpManager.doGET(requestID, this, url, params, userAccessToken);
    }

    /**
     * 网络请求回调方法
     *
     * @param requestId    请求id
     * @param responseCode 响应码
     * @param returnStr    内容
     */
    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String otherStr) {
        // Every response closes the loading dialog; other codes are left to the subclasses.
        cancelProgressDialog();
        if (responseCode == 99) {
            //未登录引导登录
            showToast(returnStr);
            MyApplication.getInstance().backToLogin();
        }
    }

    /**
     * 显示LoadingDialog
     */
    protected void showProgressDialog(String loadMessage) {
        showProgressDialog(loadMessage, true, true);
    }

    /**
     * 取消show方法
     */
    protected void cancelProgressDialog() {
        showProgressDialog("", false, true);
    }

    protected void showProgressDialog(String loadMessage, boolean show, boolean cancel) {
        if (show) {
            if (isFinishing()) {
                return;
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setCancelable(cancel);
            // As in BaseFragment, a non-empty message is shown.
            if (!TextUtils.isEmpty(loadMessage)) {
                mProgressDialog.setMessage(loadMessage);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    protected void showToast(String message) {
        new BaseToast(this).showShortToast(message);
    }

    protected void showToastLong(String message) {
        new BaseToast(this).showLongToast(message);
    }

    /**
     * 获取定位和存储权限：asks at run time for those not yet granted (Android 6.0 and later).
     */
    protected void getPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (!permissionsList.isEmpty()) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 地图标记图标：layout_location with the given image and text, drawn to a bitmap.
     */
    public BitmapDescriptor getBitmapDescriptor(int imageResource, String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_location, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        imageView.setBackgroundResource(imageResource);
        textView.setText(text);
        //将View转换为Bitmap
        Bitmap bitmap = Utils.getViewBitmap(view);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * 富文本适配屏幕：wraps the server's HTML body in a page whose width follows the screen and
     * whose images fit it.
     */
    protected String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        // Nothing registers here; this only drops a subscriber that did not unregister itself.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
