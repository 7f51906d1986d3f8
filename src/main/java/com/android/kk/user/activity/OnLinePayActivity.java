/*
 * Lets the user pay for an order passed in as a CPCOrderDetailBean extra, using one of three pay
 * types held in payType as a string code. "3" pays from the stored balance after a price check and
 * a pay-password dialog, "2" hands the server reply to Alipay's PayTask, and "1" hands it to
 * AppUtils.weixinPay. Requests go out through BaseActivity.post with a numeric request code, and
 * each reply comes back through httpCallBack, which switches on that code: 6 refreshes the cached
 * member record, 29 is the password check and 42 is the payment itself. The balance and
 * pay-password values are read from SPHelper preferences that request 6 writes, so the balance
 * check sees whatever was last cached. A completed payment posts an isRefresh Bundle on EventBus,
 * opens MyOrderActivity and finishes.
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
import com.android.kk.user.bean.CPCOrderDetailBean;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.pay.PayResult;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.CheckPayPasswordDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*支付*/
public class OnLinePayActivity extends BaseActivity implements CheckPayPasswordDialog.OnCheckPayPasswordItemClickListener {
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
     * Order being paid, filled only from the intent extra in initData and read for its price and
     * order_no when paying. If the caller passed no extra it is null and the header views stay
     * blank.
     */
    private CPCOrderDetailBean mCPCOrderDetailBean;
    /**
     * Pay type code sent as pay_type; it starts at "3", the balance row, until a row click changes
     * it. httpCallBack reads it again when reply 42 arrives, so the branch taken there depends on
     * its value at that moment.
     */
    private String payType = "3";
    /**
     * Created once in initData; its callback onCheckPayPasswordItemClick starts the password check
     * with the entered text.
     */
    private CheckPayPasswordDialog mCheckPayPasswordDialog;

    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy only when it
     * still points at this one, so a newer instance set in the meantime is not wiped when an older
     * one is destroyed.
     */
    public static OnLinePayActivity mInstance = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_on_line_pay);
        ButterKnife.bind(this);
        mInstance = this;
    }

    @Override
    protected void initData() {
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setTitle("在线支付");
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        mCPCOrderDetailBean = (CPCOrderDetailBean) getIntent().getSerializableExtra("CPCOrderDetailBean");
        if (mCPCOrderDetailBean != null) {
            priceView.setText(mCPCOrderDetailBean.getPrice());
            typeView.setText(mCPCOrderDetailBean.getType_name());
            statusView.setText("服务状态：" + mCPCOrderDetailBean.getState_name());
        }
        // Refetches the member record so the balance and pay-password values cached in SPHelper
        // are current before the user confirms; the reply arrives under request code 6.
        userInfoPost();
        mCheckPayPasswordDialog = new CheckPayPasswordDialog(this);
        mCheckPayPasswordDialog.setOnCheckPayPasswordItemClickListener(this);
    }

    private void userInfoPost() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPHelper.getString(this, "token"));
        post(6, "https://api.example/Member/memberInfo", map);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @OnClick({R.id.yue_base_view, R.id.ali_pay_base_view, R.id.weixin_pay_base_view, R.id.sure_view})
    public void onViewClicked(View view) {
        // Each of the three row cases sets payType and shows only that row's check image;
        // sure_view then acts on whichever payType is current.
        switch (view.getId()) {
            case R.id.yue_base_view:
                payType = "3";
                yueImageview.setVisibility(View.VISIBLE);
                aliPayView.setVisibility(View.GONE);
                weixinPayView.setVisibility(View.GONE);
                break;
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
                // A second tap in quick succession is ignored, so the dialog or payment request is
                // not started twice.
                if (AppUtils.isFastDoubleClick()) {
                    break;
                }
                // Balance path: both strings are parsed as floats, and an empty value counts as 0.
                // For example, a cached balance "50.00" against price "80" gives 50 < 80 and stops
                // with a toast, while equal values pass.
                if ("3".equals(payType)) {
                    float yuePrice = 0;
                    if (!TextUtils.isEmpty(SPHelper.getString(this, "balance"))) {
                        yuePrice = Float.parseFloat(SPHelper.getString(this, "balance"));
                    }
                    float orderPrice = 0;
                    if (!TextUtils.isEmpty(mCPCOrderDetailBean.getPrice())) {
                        orderPrice = Float.parseFloat(mCPCOrderDetailBean.getPrice());
                    }
                    if (yuePrice < orderPrice) {
                        showToast("您的余额不足，请使用其他支付方式");
                        return;
                    }
                    // An empty cached pay-password value means none is set, so the user is sent to
                    // UpdatePayPasswordActivity instead of the dialog. Otherwise the dialog
                    // collects a password, and payment waits for request 29 to succeed.
                    if (TextUtils.isEmpty(SPHelper.getString(this, "cipher"))) {
                        startActivity(new Intent(this, UpdatePayPasswordActivity.class));
                        return;
                    }
                    mCheckPayPasswordDialog.show();
                } else if ("2".equals(payType)) {
                    getPayPost();
                } else if ("1".equals(payType)) {
                    getPayPost();
                }
                break;

        }
    }

    @Override
    public void onCheckPayPasswordItemClick(String password) {
        getCheckPayPasswordPost(password);
    }

    /**
     * Sends the entered password with the token as request 29. A 900 reply then triggers
     * getPayPost, so the balance payment is requested only after the server accepts the password.
     */
    private void getCheckPayPasswordPost(String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("pay_password", password);
        post(29, "https://api.example/Member/checkPassWord", map);
    }

    /**
     * Creates the payment as request 42 with the order number, price and current payType; the
     * progress dialog shown here is dismissed at the top of httpCallBack.
     */
    private void getPayPost() {
        showProgressDialog("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("order_no", mCPCOrderDetailBean.getOrder_no());
        map.put("price", mCPCOrderDetailBean.getPrice());
        map.put("pay_type", payType);
        post(42, "https://api.example/Pay/appPay", map);
    }

    @Override
    public void httpCallBack(int requestCode, int resultCode, String resultString, String message) {
        super.httpCallBack(requestCode, resultCode, resultString, message);
        // Dismisses the progress dialog for every reply, whichever request code it belongs to.
        cancelProgressDialog();
        switch (requestCode) {
            case 42:
                // 900 is the success code checked for all three request codes; on any other code
                // resultString is shown as the error text.
                if (resultCode == 900) {
                    // Branches on payType as it is when the reply arrives. "1" passes the reply to
                    // AppUtils.weixinPay and "2" passes it to pay for the Alipay SDK. "3" means
                    // the server has already taken the balance, so the order is done.
                    if ("1".equals(payType)) {
                        AppUtils.weixinPay(this, resultString, false);
                    } else if ("2".equals(payType)) {
                        pay(resultString);
                    } else if ("3".equals(payType)) {
                        paySuccess();
                        showToast("支付成功");
                        finish();
                    }
                } else {
                    showToast(resultString);
                }
                break;
            case 6:
                if (resultCode == 900) {
                    // Parses the member record and caches its fields, including balance and
                    // pay_password stored as "cipher", which onViewClicked reads for the balance
                    // check. A null parse result leaves the old cached values unchanged.
                    LoginBean mBean = JsonUtil.fromJson(resultString, new TypeReference<LoginBean>() {
                    });
                    if (mBean == null) {
                        return;
                    }
                    SPHelper.setString(this, "id", mBean.getId());
                    SPHelper.setString(this, "nick_name", mBean.getNickname());
                    SPHelper.setString(this, "label", mBean.getLabel());
                    SPHelper.setString(this, "phone", mBean.getMobile());
                    SPHelper.setString(this, "head_iamge", mBean.getAvatar_url());
                    SPHelper.setString(this, "balance", mBean.getBalance());
                    SPHelper.setString(this, "points", mBean.getPoints());
                    SPHelper.setString(this, "cipher", mBean.getPay_password());
                } else {
                    showToast(resultString);
                }
                break;
            case 29:
                if (resultCode == 900) {
                    getPayPost();
                } else {
                    showToast(resultString);
                }
                break;
        }
    }

    /**
     * Shared completion step for the balance and Alipay paths. The isRefresh Bundle posted on
     * EventBus makes subscribers such as PayOrderActivity finish, then MyOrderActivity is opened
     * and this screen closes.
     */
    private void paySuccess() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRefresh", true);
        EventBus.getDefault().post(bundle);
        showToast("支付成功");
        startActivity(new Intent(this, MyOrderActivity.class));
        finish();
    }

    /**
     * 支付宝支付逻辑
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the thread whose Looper the no-argument Handler picked up when this field was
        // initialized, which is the main thread for an activity, so the toasts and paySuccess
        // touch the UI from there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 支付返回
                    // Message 1 carries the raw result string from PayTask, and PayResult extracts
                    // resultStatus from it. 9000 leads to paySuccess, 6001 is shown as a
                    // cancellation and any other value as a failure; in those last two cases the
                    // activity stays open.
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
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Log.i("TAG", "错误码:" + resultStatus);
                        showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param payInfo 支付信息
     */
    private void pay(final String payInfo) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result is
        // handed back through mHandler with what = 1, the only code handleMessage acts on.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(OnLinePayActivity.this);
                String result = aliPay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
