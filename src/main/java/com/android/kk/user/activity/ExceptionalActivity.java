/*
 * Tip screen for an order: the user picks a preset amount from a grid or types one, chooses a
 * payment channel and submits. The grid click, the typing watcher with its delayed reset, and
 * submission all share choosePosition and the checked flags in mTypeBeanList. Typing posts
 * delayRun, which leaves no preset chosen, while a grid click cancels that reset and clears the
 * text. Submitting posts request 45. httpCallBack then passes the reply either to the WeChat
 * helper in AppUtils or to pay(), which runs the Alipay PayTask on a worker thread and reports
 * back through mHandler.
 */
package com.android.kk.user.activity;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.kk.user.R;
import com.android.kk.user.adapter.ExceptionalAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.TypeBean;
import com.android.kk.user.bean.WeixinPayResultBean;
import com.android.kk.user.pay.PayResult;
import com.android.kk.user.utils.AppUtils;
import com.garvalio.baseframe.utils.SPHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionalActivity extends BaseActivity {

  /* 当前activity的实例 */
  public static ExceptionalActivity mInstance;
  @BindView(R.id.gridview)
  GridView gridview;
  @BindView(R.id.content_view)
  EditText contentView;
  @BindView(R.id.weixin_pay_view)
  ImageView weixinPayView;
  @BindView(R.id.ali_pay_view)
  ImageView aliPayView;
  @BindView(R.id.sure_view)
  TextView sureView;
  @BindView(R.id.weixin_pay_base_view)
  RelativeLayout weixinPayBaseView;
  @BindView(R.id.ali_pay_base_view)
  RelativeLayout aliPayBaseView;
  /**
   * Built in initData; delayRun and the grid click both call notifyDataSetChanged on it after
   * changing checked flags, so initData must run before either can fire.
   */
  private ExceptionalAdapter mExceptionalAdapter;
  /*
  * 1：微信支付
  * 2：支付宝支付
  * */
  private String payType = "2";
  /**
   * Read from the "order_no" intent extra and sent unchanged with the reward request; stays null
   * when the extra is absent.
   */
  private String order_no;
  /**
   * Preset amounts in grid order, so a grid position and choosePosition index the same bean.
   */
  private List<TypeBean> mTypeBeanList = new ArrayList<TypeBean>();
  /* 被选中的项目位置 */
  private int choosePosition = 0;
  /* handler延时 */
  private Handler handler = new Handler();
  /**
   * Runs 800 ms after the last keystroke: it unchecks every preset and sets choosePosition to 999,
   * a value matching no index, so a typed amount replaces the preset choice.
   */
  private Runnable delayRun = new Runnable() {
    @Override
    public void run() {
      choosePosition = 999;
      for (int i = 0; i < mTypeBeanList.size(); i++) {
        mTypeBeanList.get(i).setChecked(false);
      }
      mExceptionalAdapter.notifyDataSetChanged();
    }
  };

  /**
   * Created with the no-argument constructor while the activity is constructed, so it uses the
   * main thread's looper and handleMessage can show toasts for results posted from the pay thread.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        // The only message sent here, posted by pay() with the PayTask result string in obj.
        case 1:
          PayResult payResult = new PayResult((String) msg.obj);
          Log.i("TAG", "payresult:" + payResult.toString());
          payResult.getResult();

          // TextUtils.equals is null-safe, so a null status falls through to the failure branch.
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            showToast("支付成功");
          } else if (TextUtils.equals(resultStatus, "6001")) {
            showToast("支付取消");
          } else {
            Log.i("TAG", "错误码:" + resultStatus);
            showToast("支付失败");

          }
          break;
        default:
          break;

      }
    }
  };

  @Override
  protected void initView() {
    setContentView(R.layout.activity_exceptional);
    ButterKnife.bind(this);
    mInstance = this;
  }

  @Override
  protected void initData() {
    mBaseTitle.setLeftIcon(R.mipmap.black_back);
    mBaseTitle.setTitle("打赏");
    mBaseTitle.setBgColor(R.color.white);
    mBaseTitle.setTitleColor(R.color.black_normal);
    order_no = getIntent().getStringExtra("order_no");
    mExceptionalAdapter = new ExceptionalAdapter(this);
    gridview.setAdapter(mExceptionalAdapter);
    // Five presets; only the first starts checked, which matches choosePosition's initial 0, so
    // submitting without touching anything sends "1".
    String[] priceArray = {"1", "5", "10", "20", "50"};
    for (int i = 0; i < priceArray.length; i++) {
      TypeBean mTypeBean = new TypeBean();
      mTypeBean.setChecked(false);
      if (i == 0) {
        mTypeBean.setChecked(true);
      }
      mTypeBean.setPrice(priceArray[i]);
      mTypeBeanList.add(mTypeBean);
    }
    mExceptionalAdapter.setInfoList(mTypeBeanList);
  }

  @Override
  protected void initEvent() {
    // Picking a preset clears the typed amount and drops a reset still pending from typing.
    // Clearing the text fires afterTextChanged with length 0, which posts no delayed reset, so
    // this selection is kept.
    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < mTypeBeanList.size(); i++) {
          mTypeBeanList.get(i).setChecked(false);
        }
        // position is the tapped cell's index in mTypeBeanList, so exactly one bean ends up
        // checked.
        mTypeBeanList.get(position).setChecked(true);
        mExceptionalAdapter.notifyDataSetChanged();
        choosePosition = position;
        handler.removeCallbacks(delayRun);
        contentView.setText("");
      }
    });
    contentView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only non-empty text schedules a reset. Removing before posting restarts the 800 ms
        // window, so typing "2" then "0" within 800 ms runs delayRun once, 800 ms after the "0".
        if (s.length() > 0) {
          /* 移除之前的任务 */
          if (delayRun != null) {
            handler.removeCallbacks(delayRun);
          }
          handler.postDelayed(delayRun, 800);
        }
      }
    });
  }

  private void setExceptionalRequest() {
    Map<String, String> map = new HashMap<String, String>();
    map.put("token", SPHelper.getString(this, "token"));
    map.put("pay_type", payType);
    // Whitespace-only text counts as empty and the checked preset's price is sent; any other text
    // is sent as typed, without trimming, so " 8" goes out as " 8". The sure_view check ensures
    // choosePosition is not 999 when this branch reads the list.
    if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
      map.put("money", mTypeBeanList.get(choosePosition).getPrice());
    } else {
      map.put("money", contentView.getText().toString());
    }
    map.put("order_no", order_no);
    // Request id 45 selects the matching branch in httpCallBack.
    post(45, "https://app.errand.example/Member/MemberAppReward", map);
  }

  @Override
  public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
    super.httpCallBack(requestId, responseCode, returnStr, msg);
    if (requestId == 45) {
      // Code 900 leads to payment: returnStr is handed as payment data to the channel named by
      // payType; any other code shows returnStr as the message.
      if (responseCode == 900) {
        if ("1".equals(payType)) {
          AppUtils.weixinPay(this, returnStr, false);
        } else if ("2".equals(payType)) {
          pay(returnStr);
        }
      } else {
        showToast(returnStr);
      }
    }
  }

  /**
   * Fills a PayReq from the bean's fields with the app id from AppUtils and sends it through an
   * IWXAPI created for that id.
   */
  private void weixinPay(WeixinPayResultBean mWeixinPayResultBean) {
    IWXAPI api = WXAPIFactory.createWXAPI(this, AppUtils.WX_APP_ID);
    PayReq request = new PayReq();
    request.appId = AppUtils.WX_APP_ID;
    request.partnerId = mWeixinPayResultBean.getPartnerid();
    request.prepayId = mWeixinPayResultBean.getPrepayid();
    request.packageValue = mWeixinPayResultBean.getPackageName();
    request.nonceStr = mWeixinPayResultBean.getNoncestr();
    request.timeStamp = mWeixinPayResultBean.getTimestamp();
    request.sign = mWeixinPayResultBean.getSign();
    request.extData = "app data"; // optional
    api.sendReq(request);
  }

  /**
   * PayTask.pay is a blocking call, so it runs on a new thread and hands its result string to
   * mHandler with what set to 1.
   */
  private void pay(final String payInfo) {

    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        PayTask aliPay = new PayTask(ExceptionalActivity.this);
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the static reference only if it still points to this activity, so destroying an older
    // instance does not clear one that a newer instance set in initView.
    if (mInstance == this) {
      mInstance = null;
    }
  }

  /**
   * The two channel rows toggle which check icon is visible and set payType to match; sure_view
   * submits.
   */
  @OnClick({R.id.weixin_pay_base_view, R.id.ali_pay_base_view, R.id.sure_view})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ali_pay_base_view:
        aliPayView.setVisibility(View.VISIBLE);
        weixinPayView.setVisibility(View.GONE);
        payType = "2";
        break;
      case R.id.weixin_pay_base_view:
        aliPayView.setVisibility(View.GONE);
        weixinPayView.setVisibility(View.VISIBLE);
        payType = "1";
        break;
      case R.id.sure_view:
        // Blocks submission when there is no typed amount and delayRun has left no preset chosen
        // (999); otherwise the request is sent.
        if (TextUtils.isEmpty(contentView.getText().toString().trim()) && choosePosition == 999) {
          showToast("请输入打赏金额");
        } else {
          setExceptionalRequest();
        }
        break;
    }
  }
}
