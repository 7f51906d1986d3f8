/*
 * Shows one finished order. On every resume it posts the order number and the stored token to the
 * order-detail endpoint as request 41, and httpCallBack fills the type, status and info list from
 * the parsed reply. The comment flag from that reply sets view3's label and decides whether
 * tapping it opens the comment screen. view4 always opens ExceptionalActivity for the same order.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.adapter.OrderDetailAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.CPCOrderDetailBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.MyListView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class CompleteOrderActivity extends BaseActivity {

  @BindView(R.id.type_view)
  TextView typeView;
  @BindView(R.id.status_view)
  TextView statusView;
  @BindView(R.id.view3)
  TextView view3;
  @BindView(R.id.view4)
  TextView view4;
  @BindView(R.id.listview)
  MyListView listview;
  private String order_no;
  private OrderDetailAdapter mOrderDetailAdapter;
  private String is_comment;


  @Override
  protected void initView() {
    setContentView(R.layout.activity_complete_order);
    ButterKnife.bind(this);
  }

  @Override
  protected void initData() {
    mBaseTitle.setLeftIcon(R.mipmap.black_back);
    mBaseTitle.setTitle("详情");
    mBaseTitle.setTitleColor(R.color.black_normal);
    mBaseTitle.setBgColor(R.color.white);

    mOrderDetailAdapter = new OrderDetailAdapter(this);
    listview.setAdapter(mOrderDetailAdapter);
    // If the extra is missing, order_no stays null and null is put into the request map.
    order_no = getIntent().getStringExtra("order_no");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fetching on every resume rereads is_comment whenever the screen comes back to the
    // foreground, for example after CommentActivity closes.
    getOrderDetailPost();
  }

  private void getOrderDetailPost() {
    Map<String, String> map = new HashMap<>();
    map.put("token", SPHelper.getString(this, "token"));
    map.put("order_no", order_no);
    post(41, "https://api.example/Order/show", map);
  }

  @Override
  public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
    super.httpCallBack(requestId, responseCode, returnStr, msg);
    // Only code 900 counts as success; any other code shows returnStr as a toast. A null parse
    // result leaves the screen unchanged.
    if (requestId == 41) {
      if (responseCode == 900) {
        CPCOrderDetailBean mBean = JsonUtil.fromJson(returnStr,
                new TypeReference<CPCOrderDetailBean>() {
                });
        if (mBean != null) {
          typeView.setText(mBean.getType_name());
          statusView.setText("服务状态：" + mBean.getState_name());
          mOrderDetailAdapter.setInfoList(mBean.getInfo());
          is_comment = mBean.getIs_comment();
          // Only the exact string "1" counts as commented, so null or any other value shows the
          // prompt to comment.
          if ("1".equals(is_comment)) {
            view3.setText("已评价");
          } else {
            view3.setText("去评价");
          }
        }
      } else {
        showToast(returnStr);
      }

    }
  }

  @Override
  protected void initEvent() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @OnClick({R.id.view3, R.id.view4})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.view3:
        // is_comment is null until the first reply arrives, so a tap before then still opens
        // CommentActivity.
        if (!"1".equals(is_comment)) {
          startActivity(new Intent(this, CommentActivity.class).putExtra("order_no", order_no));
        }
        break;
      case R.id.view4:
        startActivity(new Intent(this, ExceptionalActivity.class).putExtra("order_no", order_no));
        break;
    }
  }
}
