/*
 * Shows a payment screen for one order whose price and order number arrive as intent extras, and
 * lets the user choose between two payment channels held in payType ("2" by default, "1" for the
 * other). Pressing confirm posts the order, price, token and payType to the server as request 42.
 * httpCallBack handles that reply: with payType "1" it passes the body to AppUtils.weixinPay, with
 * "2" it runs an Alipay PayTask on a worker thread. The PayTask result comes back to the main
 * thread through mHandler, and on success an EventBus bundle is posted, MyOrderActivity is opened
 * and this screen closes.
 */
package com.android.kk.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.pay.PayResult;
import com.android.kk.user.utils.AppUtils;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BwmPayActivity extends BaseActivity {
    @BindView(R.id.type_view)
    TextView typeView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.price_view)
    TextView priceView;
    @BindView(R.id.yue_imageview)
    ImageView yueImageview;
    @BindView(R.id.yue_base_view)
    RelativeLayout yueBaseView;
    @BindView(R.id.ali_pay_view)
    ImageView aliPayView;
    @BindView(R.id.ali_pay_base_view)
    RelativeLayout aliPayBaseView;
    @BindView(R.id.weixin_pay_view)
    ImageView weixinPayView;
    @BindView(R.id.weixin_pay_base_view)
    RelativeLayout weixinPayBaseView;
    @BindView(R.id.sure_view)
    TextView sureView;

    /**
     * Only onViewClicked changes this, and httpCallBack reads it again when the reply arrives, so
     * switching the selection while a request is in flight changes which payment path handles the
     * reply.
     */
    private String payType = "2";
    private String price;
    private String order_no;

    /**
     * Static reference to the most recently created instance, set in initView so other classes can
     * reach this screen.
     */
    public static BwmPayActivity mInstance;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_on_line_pay);
        //注册ButterKnife
        ButterKnife.bind(this);
        mInstance = this;
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("在线支付");
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);

        // If an extra is absent the value is null; it is then shown as is and sent as a null map
        // value in getPayPost.
        price = getIntent().getStringExtra("price");
        order_no = getIntent().getStringExtra("order_no");
        priceView.setText(price);

        typeView.setText("帮我买");
        statusView.setText("服务状态：支付商品价格");
        // 默认支付宝支付（布局默认勾选余额）
        yueImageview.setVisibility(View.GONE);
        aliPayView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册ButterKnife
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * The two selection cases only update payType and which check icon is visible; the balance
     * icon is hidden in both, so it never shows as selected from here.
     */
    @OnClick({R.id.ali_pay_base_view, R.id.sure_view, R.id.weixin_pay_base_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ali_pay_base_view:
                payType = "2";
                yueImageview.setVisibility(View.GONE);
                aliPayView.setVisibility(View.VISIBLE);
                weixinPayView.setVisibility(View.GONE);
                break;
            case R.id.weixin_pay_base_view:
                payType = "1";
                yueImageview.setVisibility(View.GONE);
                aliPayView.setVisibility(View.GONE);
                weixinPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.sure_view:
                // Repeated confirm taps that AppUtils.isFastDoubleClick flags are dropped, so one
                // tap sends one payment request.
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                if ("2".equals(payType)) {
                    getPayPost();
                } else if ("1".equals(payType)) {
                    getPayPost();
                }
                break;
        }
    }

    /**
     * The progress dialog shown here is dismissed in httpCallBack, and the tag 42 is what lets
     * httpCallBack route the reply back to the payment step.
     */
    private void getPayPost() {
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("order_no", order_no);
        map.put("price", price);
        map.put("pay_type", payType);
        post(42, "https://api.example/Pay/appPay", map);
    }

    @Override
    public void httpCallBack(int requestType, int code, String body, String msg) {
        // The dialog is cancelled for every request type before the switch, so it closes even on
        // error replies.
        super.httpCallBack(requestType, code, body, msg);
        cancelProgressDialog();

        switch (requestType) {
            case 42:
                // Only code 900 starts a payment, with the body used as the payment payload; any
                // other code shows the body text as a toast.
                if (code == 900) {
                    if ("1".equals(payType)) {
                        AppUtils.weixinPay(BwmPayActivity.this, body, false);
                    } else if ("2".equals(payType)) {
                        pay(body);
                    }
                } else {
                    showToast(body);
                }
                break;
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.i("TAG", "payresult:" + payResult.toString());
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showToast("支付取消");
                    } else {
                        Log.i("TAG", "错误码:" + resultStatus);
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The Bundle with isRefresh true is posted on the default EventBus so subscribers can reload;
     * finish() then removes this screen so Back does not return to an already paid order.
     */
    private void paySuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRefresh", true);
        EventBus.getDefault().post(bundle);

        showToast("支付成功");
        Intent intent = new Intent(BwmPayActivity.this, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and its result
     * string is handed to mHandler tagged with SDK_PAY_FLAG.
     */
    private void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BwmPayActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
