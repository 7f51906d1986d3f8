/*
 * Base for fragments that build their view in initView and then, once the host activity is
 * created, style a shared title bar, load data and bind events, in that order. It routes HTTP GET
 * and POST calls through one HttpManager, attaching the stored user token to each request.
 * Responses come back in httpCallBack, which closes the loading dialog; a response code of 99
 * shows a toast and sends the user back to login. One lazily created ProgressDialog is shown and
 * hidden by helper methods and dismissed again in onDestroy.
 */
package com.android.kk.user.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.kk.user.MyApplication;
import com.android.kk.user.R;
import com.garvalio.baseframe.backpressed.BackHandledFragment;
import com.garvalio.baseframe.okhttp3.HttpCallback;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.view.BaseTitle;
import com.garvalio.baseframe.view.BaseToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends BackHandledFragment implements View.OnClickListener, HttpCallback {
    protected Context mContext;

    //网络请求管理类
    private HttpManager mHttpManager;

    //网络请求加载progressDialog
    private ProgressDialog mProgressDialog;

    protected BaseTitle mBaseTitle;

    /**
     * 返回键处理，子类可重写
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before onActivityCreated, so mContext and mHttpManager are still null here
        // and requests cannot be made from it.
        return initView(inflater);
    }

    /**
     * 该方法是在Activity执行完{@code onCreate(Bundle)}方法后被调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext and mHttpManager are set before the three init calls so that initData can
        // already start requests.
        mContext = getActivity();
        mHttpManager = new HttpManager(mContext);

        initTitleView();//初始化标题栏
        initData();//初始化数据
        initEvent();//初始化界面事件
    }

    /**
     * 用于初始化View
     */
    protected abstract View initView(LayoutInflater inflater);

    protected abstract void initData();

    protected abstract void initEvent();

    protected void reloadData() {

    }

    /**
     * 标题布局样式，可重写
     */
    protected void initTitleView() {
        // getView returns the view built by initView; a layout without R.id.base_title leaves
        // mBaseTitle null and skips the styling.
        mBaseTitle = (BaseTitle) getView().findViewById(R.id.base_title);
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
     * 标题点击事件，可重写
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left title button calls onBackPressed, which does nothing in this class unless a
        // subclass overrides it. The network-error and empty placeholders both trigger reloadData,
        // which is also empty by default.
        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.tv_title) {

        } else if (id == R.id.ll_network_error) {
            reloadData();
        } else if (id == R.id.ll_empty) {
            reloadData();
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
        // The token is read again on every request, so a token saved later under the key token is
        // used from the next call on.
        String userAccessToken = SPHelper.getString(mContext, "token");
        // This fragment is passed as the HttpCallback for the request.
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

        String userAccessToken = SPHelper.getString(mContext, "token");
        mHttpManager.doPOST(requestID, this, url, params, files, userAccessToken);
    }

    /**
     * 执行get请求
     */
    protected void get(int requestID, String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        String userAccessToken = SPHelper.getString(mContext, "token");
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
        // A subclass that overrides this method needs to call super to keep the dialog closing and
        // the code-99 handling.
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

    protected void showProgressDialog(String loadMessage, boolean show,
                                      boolean cancel) {
        // Passing show as false ignores loadMessage and cancel and only closes the dialog if one
        // was already created.
        if (show) {
            // The dialog is created once and reused, so its cancelable setting and last message
            // carry over between calls.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
            }
            mProgressDialog.setCancelable(cancel);
            // A non-empty message is shown; an empty one keeps the earlier message.
            if (!TextUtils.isEmpty(loadMessage)) {
                mProgressDialog.setMessage(loadMessage);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
        }
    }

    protected void showToast(String message) {
        new BaseToast(mContext).showShortToast(message);
    }

    protected void showToastLong(String message) {
        new BaseToast(mContext).showLongToast(message);
    }

    @Override
    public void onDestroy() {
        cancelProgressDialog();
        // Unregisters this fragment from the default EventBus while it is being destroyed, before
        // the superclass teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
