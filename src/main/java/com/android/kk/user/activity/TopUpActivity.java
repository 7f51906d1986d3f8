/*
 * Lets the user top up their account balance with a preset or typed amount, paying through Alipay
 * or AppUtils.weixinPay. initData fills the grid of preset amounts from request 43, and onResume
 * refreshes the balance with request 6. The confirm button opens a pay-type dialog whose choice
 * sets payType and sends request 44, whose reply starts the chosen payment. Alipay runs on a
 * worker thread and reports back through mHandler, which refreshes the balance on success. The
 * selection state shared by these paths is choosePosition together with the checked flags in
 * mTypeBeanList, whose last entry is always a local "other amount" item.
 */
package com.android.kk.user.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.kk.user.R;
import com.android.kk.user.adapter.TopUpAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.bean.TypeBean;
import com.android.kk.user.pay.PayResult;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.MyGridView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopUpActivity extends BaseActivity {
    @BindView(R.id.the_balance_of_view)
    TextView theBalanceOfView;
    @BindView(R.id.top_up_price_view)
    EditText topUpPriceView;
    @BindView(R.id.view1)
    RelativeLayout view1;
    @BindView(R.id.sure_view)
    TextView sureView;
    @BindView(R.id.agreement_view)
    TextView agreementView;
    @BindView(R.id.recommend_view)
    MyGridView mygridview;
    @BindView(R.id.top_type_view)
    TextView topTypeView;

    private TopUpAdapter mTopUpAdapter;
    private List<TypeBean> mTypeBeanList = new ArrayList<>();
    /**
     * 999 means no preset is chosen, either before options load or when "other amount" or a typed
     * amount is in use; setTopUpRequest only indexes with it when the amount field is empty, which
     * the confirm guard ensures.
     */
    private int choosePosition = 999;
    /**
     * "2" selects Alipay and "1" selects weixinPay; the dialog overwrites it before every request
     * 44.
     */
    private String payType = "2";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.i("TAG", "payresult:" + payResult.toString());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        userInfoPost();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败 支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "6001")) {
                            showToast("支付取消");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Log.i("TAG", "错误码:" + resultStatus);
                            showToast("支付失败");
                        }
                    }
                    break;

                }
            }
        }
    };
    private Handler handler = new Handler();
    /**
     * Runs 800 ms after the last keystroke in the amount field and switches the grid to "other
     * amount", so a typed amount and a checked preset are never shown together.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //执行延时的任务
            choosePosition = 999;
            topTypeView.setText("多充多送，充值下单更方便");
            for (int i = 0; i < mTypeBeanList.size(); i++) {
                mTypeBeanList.get(i).setChecked(false);
            }
            //选项未加载时没有“其他金额”可选
            if (mTypeBeanList.size() > 0) {
                // The last entry is the appended "other amount" item.
                mTypeBeanList.get(mTypeBeanList.size() - 1).setChecked(true);
            }
            mTopUpAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_topup);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("充值");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        mTopUpAdapter = new TopUpAdapter(this);
        mygridview.setAdapter(mTopUpAdapter);
        getRechargeViewPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also updates the balance when the user comes back from the agreement
        // page or an external payment screen.
        userInfoPost();
    }

    private void userInfoPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        post(6, "https://api-two.example/Member/memberInfo", map);
    }

    private void getRechargeViewPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        post(43, "https://api-two.example/Member/rechargeView", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Every reply clears the progress dialog, whichever request it answers.
        cancelProgressDialog();
        switch (requestId) {
            case 6: {
                if (responseCode == 900) {
                    LoginBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<LoginBean>() {
                    });
                    if (mBean == null) {
                        return;
                    }
                    // The profile is cached first and the balance view is then filled from the
                    // cache, so other screens reading these keys see the same values.
                    SPHelper.setString(this, "id", mBean.getId());
                    SPHelper.setString(this, "nick_name", mBean.getNickname());
                    SPHelper.setString(this, "label", mBean.getLabel());
                    SPHelper.setString(this, "phone", mBean.getMobile());
                    SPHelper.setString(this, "head_iamge", mBean.getAvatar_url());
                    SPHelper.setString(this, "balance", mBean.getBalance());
                    SPHelper.setString(this, "points", mBean.getPoints());
                    SPHelper.setString(this, "cipher", mBean.getPay_password());
                    //余额
                    theBalanceOfView.setText( SPHelper.getString(this, "balance"));
                } else {
                    showToast(returnStr);
                }
                break;
            }
            case 43: {
                if (responseCode == 900) {
                    // Cleared before parsing, so an empty or failed reply leaves no options, and
                    // the adapter is not updated in that case.
                    mTypeBeanList.clear();
                    List<TypeBean> mGetTypeBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<TypeBean>>() {
                    });
                    if (mGetTypeBeanList == null || mGetTypeBeanList.size() == 0) {
                        return;
                    }
                    // The server list replaces the field and gets the "other amount" item
                    // appended, e.g. 3 presets become 4 entries with index 3 as "other". Index 0
                    // is preselected and its key and value fill the promotion text.
                    mTypeBeanList = mGetTypeBeanList;
                    TypeBean mTypeBean = new TypeBean();
                    mTypeBean.setKey("其他金额");
                    mTypeBeanList.add(mTypeBean);
                    choosePosition = 0;
                    mTypeBeanList.get(choosePosition).setChecked(true);
                    topTypeView.setText("充" + mTypeBeanList.get(choosePosition).getKey() + "元，送" + mTypeBeanList.get(choosePosition).getValue() + "元余额");
                    mTopUpAdapter.setInfoList(mTypeBeanList);
                } else {
                    showToast(returnStr);
                }
                break;
            }
            case 44:
                if (responseCode == 900) {
                    // The reply body is the order data and is handed unchanged to the chosen
                    // payment path.
                    if ("1".equals(payType)) {
                        AppUtils.weixinPay(this, returnStr, false);
                    } else if ("2".equals(payType)) {
                        pay(returnStr);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * PayTask.pay blocks until the payment finishes, so it runs on a new thread and its result
     * string goes back as message 1 to mHandler.
     */
    private void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(TopUpActivity.this);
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

    @Override
    protected void initEvent() {
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < mTypeBeanList.size(); i++) {
                    mTypeBeanList.get(i).setChecked(false);
                }
                mTypeBeanList.get(position).setChecked(true);
                mTopUpAdapter.notifyDataSetChanged();
                // Tapping the last item means "other amount", so no preset is kept and the amount
                // must be typed.
                if (position == mTypeBeanList.size() - 1) {
                    choosePosition = 999;
                    topTypeView.setText("多充多送，充值下单更方便");
                } else {
                    choosePosition = position;
                    // Choosing a preset clears any typed amount; the resulting empty text does not
                    // schedule delayRun, so the preset stays checked.
                    topUpPriceView.setText("");
                    topTypeView.setText("充" + mTypeBeanList.get(position).getKey() + "元，送" + mTypeBeanList.get(position).getValue() + "元余额");
                }
            }
        });
        topUpPriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty input selects "other amount"; clearing the field keeps the
                // current selection.
                if (s.length() > 0) {
                    if (delayRun != null) {
                        // Removing the pending run before posting again debounces typing, e.g.
                        // "100" typed within 800 ms resets the grid once.
                        handler.removeCallbacks(delayRun);
                    }
                    handler.postDelayed(delayRun, 800);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void setTopUpRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("pay_type", payType);
        // A typed amount takes priority; with an empty field the chosen preset's key is sent as
        // the money.
        if (TextUtils.isEmpty(topUpPriceView.getText().toString().trim())) {
            map.put("money", mTypeBeanList.get(choosePosition).getKey());
        } else {
            map.put("money", topUpPriceView.getText().toString());
        }
        post(44, "https://api-two.example/Member/MemberAppRecharge", map);
    }

    @OnClick({R.id.sure_view, R.id.agreement_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure_view:
                // Blocks confirming when nothing is typed and no preset is chosen, which also
                // keeps the 999 index out of setTopUpRequest.
                if ("".equals(topUpPriceView.getText().toString().trim()) && choosePosition == 999) {
                    showToast("请输入充值金额");
                    return;
                }
                payDialog();
                break;
            case R.id.agreement_view:
                // The "top_up" mark makes the web view page load the top-up agreement text.
                startActivity(new Intent(this, TextNomalWebViewActivity.class).putExtra("mark", "top_up"));

                break;
        }
    }

    /**
     * Builds a new dialog on each confirm; both pay rows set payType, dismiss, then send the order
     * request, while the close icon only dismisses.
     */
    private void payDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_pay_type, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(TopUpActivity.this, R.style.Dialog_Fullscreen);
        final AlertDialog mPayDialog = builder.setView(popupView).create();
        ImageView closeView = popupView.findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPayDialog.dismiss();
            }
        });
        RelativeLayout aliBaseView = popupView.findViewById(R.id.ali_pay_base_view);
        RelativeLayout weixinBaseView = popupView.findViewById(R.id.weixin_pay_base_view);

        aliBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "2";
                mPayDialog.dismiss();
                setTopUpRequest();
            }
        });
        weixinBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "1";
                mPayDialog.dismiss();
                setTopUpRequest();
            }
        });
        mPayDialog.show();
    }
}
