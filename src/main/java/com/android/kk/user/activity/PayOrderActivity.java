/*
 * Shows one order's details, fetched by the order_no intent extra, and offers to cancel or pay it.
 * initData sends request 41, and httpCallBack fills the type, state and info list from the parsed
 * CPCOrderDetailBean, which is handed to OnLinePayActivity when the user taps pay. Cancelling asks
 * for confirmation in a dialog before opening CancelOrderActivity with the same order_no. The
 * activity registers with EventBus in initView, unregisters in onDestroy, and closes itself when a
 * Bundle flagged isRefresh arrives, as OnLinePayActivity posts after a completed payment.
 */
package com.android.kk.user.activity;

import android.app.AlertDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayOrderActivity extends BaseActivity {
    @BindView(R.id.type_view)
    TextView typeView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.cancel_view)
    TextView cancelView;
    @BindView(R.id.go_to_pay)
    TextView goToPay;

    /**
     * Order number from the intent; it is used for the detail request and passed on unchanged to
     * CancelOrderActivity.
     */
    private String order_no;
    private OrderDetailAdapter mOrderDetailAdapter;
    /**
     * Set only by a successful, parsable reply to request 41. Until then it is null, and that null
     * is what the pay button forwards.
     */
    private CPCOrderDetailBean mCPCOrderDetailBean;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscription spans the life of the
        // screen and onEvent can close it after a payment made on another screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("详情");
        mBaseTitle.setTitleColor(R.color.black_normal);
        mBaseTitle.setBgColor(R.color.white);
        order_no = getIntent().getStringExtra("order_no");
        mOrderDetailAdapter = new OrderDetailAdapter(this);
        listview.setAdapter(mOrderDetailAdapter);
        getOrderDetailPost();
    }

    private void getOrderDetailPost(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("order_no", order_no);
        post(41, "https://api.example/Order/show", map);
    }


    @Override
    public void httpCallBack(int requestCode, int resultCode, String resultString, String message) {
        super.httpCallBack(requestCode, resultCode, resultString, message);
        switch (requestCode) {
            case 41:
                // 900 is treated as success. A null parse result returns without touching the
                // views, and any other code shows resultString as the message.
                if (resultCode == 900) {
                    mCPCOrderDetailBean = JsonUtil.fromJson(resultString, new TypeReference<CPCOrderDetailBean>() {
                    });
                    if (mCPCOrderDetailBean == null) {
                        return;
                    }
                    typeView.setText(mCPCOrderDetailBean.getType_name());
                    statusView.setText("服务状态：" + mCPCOrderDetailBean.getState_name());
                    mOrderDetailAdapter.setInfoList(mCPCOrderDetailBean.getInfo());
                } else {
                    showToast(resultString);
                }
                break;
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

    @OnClick({R.id.cancel_view, R.id.go_to_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_view:
                cancelDialog("确定要取消订单吗？");
                break;
            case R.id.go_to_pay:
                // Passes the fetched order as a Serializable extra, which OnLinePayActivity reads
                // under the same key for the price, order number and labels.
                startActivity(new Intent(this, OnLinePayActivity.class).putExtra("CPCOrderDetailBean", mCPCOrderDetailBean));
                break;
        }
    }

    /**
     * Builds a confirmation dialog from layout_logout with the given title. The cancel view only
     * dismisses it, while the sure view dismisses it and opens CancelOrderActivity, leaving this
     * screen open underneath.
     */
    private void cancelDialog(String title) {
        View popupView = getLayoutInflater().inflate(R.layout.layout_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        final AlertDialog dialog = builder.setView(popupView).create();
        TextView mTitleTextView = (TextView) popupView.findViewById(R.id.title_view);
        TextView mCancelTextView = (TextView) popupView.findViewById(R.id.cancle_view);
        TextView mSureTextView = (TextView) popupView.findViewById(R.id.sure_view);
        mTitleTextView.setText(title);


        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mSureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(PayOrderActivity.this, CancelOrderActivity.class).putExtra("order_no", order_no));

            }
        });

        dialog.show();
    }


    /**
     * Receives every Bundle posted on the default EventBus, but only one with isRefresh set to
     * true closes the screen; a Bundle without the key reads as false.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle.getBoolean("isRefresh")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
