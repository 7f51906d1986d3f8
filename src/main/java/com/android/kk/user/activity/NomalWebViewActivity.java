/*
 * Loads the page given by the "url" intent extra into an AdvancedWebView, under a title bar with a
 * white back icon and white text whose title comes from the "title" extra. The class sends no
 * requests of its own, and its callbacks only delegate to the base class.
 */
package com.android.kk.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;

import im.delight.android.webview.AdvancedWebView;

public class NomalWebViewActivity extends BaseActivity {

    private String url;
    @BindView(R.id.webview)
    AdvancedWebView mAdvancedWebView;
    private String title;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_nomal_webview);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitleColor(R.color.white);
        // A missing or empty title extra gives an empty title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            mBaseTitle.setTitle(getIntent().getStringExtra("title"));
        }else{
            mBaseTitle.setTitle("");
        }
        mBaseTitle.setLeftIcon(R.mipmap.white_back);
        url = getIntent().getStringExtra("url");
        // With the app cache off and LOAD_NO_CACHE set, each visit loads the page from the network
        // instead of a stored copy.
        mAdvancedWebView.getSettings().setAppCacheEnabled(false);
        mAdvancedWebView.getSettings().setDomStorageEnabled(true); //开启本地DOM存储
        mAdvancedWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mAdvancedWebView.loadUrl(url);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

}
