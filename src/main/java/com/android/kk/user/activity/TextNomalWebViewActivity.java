/*
 * Shows a text page fetched from the server inside a web view, with the page picked by the "mark"
 * intent extra. initData reads the mark and styles the title bar. It shows the call bar only for
 * the customer-service mark, configures the web view, and then posts request 52 with the stored
 * token and the mark. httpCallBack parses that reply into a TextBean, loads its content as HTML
 * and puts its title in the title bar.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.TextBean;
import com.android.kk.user.utils.AtyUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import im.delight.android.webview.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

public class TextNomalWebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    AdvancedWebView webview;
    @BindView(R.id.call_view)
    RelativeLayout callView;
    private String mark;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The mark is both sent to the server to choose the text and compared below to decide
        // whether the call bar shows; a missing extra gives null, which hides the bar.
        mark = getIntent().getStringExtra("mark");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitle("");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
        }
        if ("member_customer_service".equals(mark)) {
            callView.setVisibility(View.VISIBLE);
        } else {
            callView.setVisibility(View.GONE);
        }
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webview.setScrollBarStyle(AdvancedWebView.SCROLLBARS_OUTSIDE_OVERLAY); //滚动条风格，滚动条覆盖在网页上
        webview.getSettings().setSupportZoom(false);  //不支持缩放
        // Runs after the web view settings so that the content loaded on reply uses them.
        getTextPost();
    }

    @Override
    protected void initEvent() {

    }

    private void getTextPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("mark", mark);
        // Request id 52 is the key httpCallBack matches to recognise this reply.
        post(52, "https://api-one.example/Text/getText", map);
    }


    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId == 52) {
             final TextBean  mTextBean = JsonUtil.fromJson(returnStr, new TypeReference<TextBean>() {
                });
            // On an unparsable reply the page stays blank and the title stays empty.
            if (mTextBean==null){return;}
            // The content is first passed through getHtmlData and then loaded as an in-memory
            // document with a null base URL.
            webview.loadDataWithBaseURL(null, getHtmlData(mTextBean.getContent()), "text/html", "UTF-8", null);

        mBaseTitle.setTitle(mTextBean.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.call_view)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_view:
                // Dials the number held in the phone string resource.
                AtyUtils.callPhone(this, getString(R.string.phone));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
