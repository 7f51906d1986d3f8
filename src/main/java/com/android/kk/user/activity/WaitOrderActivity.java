/*
 * Shows the detail of an order still waiting to be accepted, looked up by the "order_no" extra
 * from the launching Intent. initData sets up the list adapter and posts the detail request, and
 * httpCallBack fills in the type, status and info list when the reply comes back. The button opens
 * a confirm dialog, and confirming starts CancelOrderActivity with the same order number. The
 * screen subscribes to EventBus and closes itself when a Bundle with isRefresh set to true is
 * posted. initView must run before initData, because initData uses the bound list view.
 */
package com.android.kk.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 待接单
 */
public class WaitOrderActivity extends BaseActivity {

    @BindView(R.id.type_view)
    TextView typeView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.sure_view)
    TextView sureView;
    @BindView(R.id.listview)
    MyListView listview;
    /**
     * Created in initData and given the info list by httpCallBack. It stays null until initData
     * has run.
     */
    private OrderDetailAdapter mOrderDetailAdapter;
    /**
     * Read from the Intent in initData, then used both in the detail request and as the extra
     * passed to CancelOrderActivity. It is null if the launching Intent had no "order_no" extra.
     */
    private String order_no;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wait_order);
        ButterKnife.bind(this);
        // Registration lets onEvent receive Bundles. It is paired with the unregister in
        // onDestroy, so the bus does not keep the activity alive after it is destroyed.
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

        // The reply comes back through httpCallBack under request id 41.
        getOrderDetailPost();
    }

    private void getOrderDetailPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("order_no", order_no);
        // The id 41 must match the check in httpCallBack, or the reply will be ignored.
        post(41, "https://api.example/Order/show", map);
    }

    @Override
    protected void initEvent() {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog("确定要取消订单吗？");
            }
        });
    }

    private void cancelDialog(String title) {
        // Inflated with no parent because the dialog, not an existing view group, becomes the
        // owner of this layout.
        View popupView = getLayoutInflater().inflate(R.layout.layout_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(WaitOrderActivity.this, R.style.dialog_style);
        // Declared final so the two button listeners below can dismiss the same dialog instance.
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
                // The dialog is dismissed before the cancel screen starts, so it is not still
                // showing when the user comes back here.
                dialog.dismiss();
                startActivity(new Intent(WaitOrderActivity.this,CancelOrderActivity.class)
                        .putExtra("order_no",order_no));
            }
        });
        dialog.show();
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Only the order-detail reply is handled here, and every other request id is left to the
        // base class.
        if (requestId == 41) {
            if (responseCode == 900) {
                // A null parse result stops here and leaves the views as laid out.
                CPCOrderDetailBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<CPCOrderDetailBean>() {
                });
                if (mBean == null) return;
                typeView.setText(mBean.getType_name());
                String is_yuyue = mBean.getIs_yuyue();
                // The constant is compared first so a null is_yuyue safely falls through. For
                // example, "1" shows the reservation label, while "0" or null shows the plain
                // waiting status.
                if ("1".equals(is_yuyue)) {
                    statusView.setText("服务状态：待接单（预约单）");
                } else {
                    statusView.setText("服务状态：待接单");
                }
                // When info is null the adapter keeps whatever list it already had.
                if (mBean.getInfo() != null) {
                    mOrderDetailAdapter.setInfoList(mBean.getInfo());
                }
            } else {
                // For any response code other than 900, the returned string is shown as the toast
                // text.
                showToast(returnStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        // getBoolean returns false when the key is absent, so Bundles without isRefresh leave the
        // screen open.
        boolean isRefresh = bundle.getBoolean("isRefresh");
        if (isRefresh) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
