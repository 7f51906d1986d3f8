/*
 * Binds the customer service layout's web view and call row, and styles the title bar with a back
 * icon, a black title and a white background.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;

import im.delight.android.webview.AdvancedWebView;

public class CustomerServiceCenterActivity extends BaseActivity {
  @BindView(R.id.webview)
  AdvancedWebView webview;
  @BindView(R.id.call_view)
  RelativeLayout callView;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_customer_service);
    ButterKnife.bind(this);
  }

  @Override
  protected void initData() {
    mBaseTitle.setLeftIcon(R.mipmap.black_back);
    mBaseTitle.setTitle("客服中心");
    mBaseTitle.setTitleColor(R.color.black_normal);
    mBaseTitle.setBgColor(R.color.white);
  }

  @Override
  protected void initEvent() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ButterKnife.bind runs here as well as in initView, and each call assigns the same fields
    // from the window's current view tree.
    ButterKnife.bind(this);
  }
}
