/*
 * Shared base for the order screens: it loads the user profile and saved addresses, tracks the
 * chosen coupon, time and pay type, asks the subclass to price the order and then to create it,
 * and starts payment from the server's reply. Subclasses must call initOrderViews and initDialogs
 * before initEvent runs, because initEvent and the callbacks use those views and dialogs without
 * null checks. Each change of coupon, time, watched text or refreshing pay choice calls
 * getCostPost. The reply, routed by mCostRequestId, fills mPriceDetailBean, which postPay, the pay
 * dialog and the balance check all read. Paying runs through the pay dialog, a password check for
 * balance, getPayPost, and finally setPayStatus on the mPayRequestId reply.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.bean.AddressBwsqBean;
import com.android.kk.user.bean.ConponsBean;
import com.android.kk.user.bean.LoginBean;
import com.android.kk.user.bean.PriceDetailBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.pay.PayResult;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.CheckPayPasswordDialog;
import com.android.kk.user.view.ChooseBuyTimeDialog;
import com.android.kk.user.view.ChooseOftenUseAddressDialog;
import com.android.kk.user.view.PayResultDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 帮我买、帮我送/取、帮我排队、代驾下单页共用的部分：用户信息、常用地址、优惠券、费用明细、时间选择、
 * 支付(余额、支付宝、微信)和地图。子类写费用计算和创建订单的请求，并把绑定的控件交给 initOrderViews
 */
public abstract class BaseOrderActivity extends BaseActivity implements ChooseBuyTimeDialog.OnCBTItemClickListener
        , ChooseOftenUseAddressDialog.OnAddressItemClickListener, PayResultDialog.OnPayResultItemClickListener
        , CheckPayPasswordDialog.OnCheckPayPasswordItemClickListener {
    /**
     * Null until initOrderViews runs, which is why setRouteInfo checks it before drawing.
     */
    protected BaiduMap mBaiduMap;
    private ChooseBuyTimeDialog mChooseBuyTimeDialog;
    private ChooseOftenUseAddressDialog mChooseOftenUseAddressDialog;
    private PayResultDialog mPayResultDialog;
    private CheckPayPasswordDialog mCheckPayPasswordDialog;
    /**
     * Null until a cost reply parses. A later reply that fails to parse sets it back to null, so
     * checkPriceDetail blocks the pay dialog again.
     */
    protected PriceDetailBean mPriceDetailBean;
    /**
     * Replaced by each tag-0 address reply. A null parse becomes an empty list, so the address
     * dialog never receives null here.
     */
    private List<AddressBean> mAddressBeanList = new ArrayList<>();
    private AddressBean mHomeAddressBean, mCompanyAddressBean;
    /**
     * Pay type sent to the server. "2" takes the Alipay branch in setPayStatus until the pay
     * dialog reports another choice.
     */
    private String mPayType = "2";
    /**
     * mCouponId is what the requests send. mChooseCouponId keeps the user's pick, so switching to
     * balance ("3") can send "0" and switching back restores the coupon.
     */
    private String mCouponId = "0", mChooseCouponId = "0";
    /**
     * Chosen time in seconds; 0 means none chosen yet, and getBaseCostParams then fills in the
     * current time.
     */
    private long mBuyTime = 0L;
    protected boolean mIsStart = true;//常用地址选择的是开始地址还是结束地址
    /**
     * 费用明细和创建订单的请求码
     */
    private final int mCostRequestId, mPayRequestId;
    private MapView mOrderMapView;
    private TextView mCouponsView, mPriceView, mTimeView;
    /**
     * One shared Runnable instance, so removeCallbacks can cancel a pending recalculation before a
     * new one is posted.
     */
    private Handler mHandler = new Handler();
    private Runnable mDelayRun = new Runnable() {
        @Override
        public void run() {
            getCostPost();
        }
    };

    /**
     * The subclass ids must differ from 6, 14, 16, 20, 29 and 55. Those switch cases match first,
     * and only the default branch compares against these two ids.
     */
    protected BaseOrderActivity(int costRequestId, int payRequestId) {
        mCostRequestId = costRequestId;
        mPayRequestId = payRequestId;
    }

    /**
     * 费用明细计算，由 postCost 发出
     */
    protected abstract void getCostPost();

    /**
     * 立即支付，创建订单接口，由 postPay 发出
     */
    protected abstract void getPayPost();

    /**
     * 保存子类绑定的地图、优惠券、价格和时间控件，并初始化地图
     */
    protected void initOrderViews(MapView mapView, TextView couponsView, TextView priceView, TextView timeView) {
        mOrderMapView = mapView;
        mCouponsView = couponsView;
        mPriceView = priceView;
        mTimeView = timeView;
        mBaiduMap = mOrderMapView.getMap();
        mOrderMapView.removeViewAt(1);//移除百度logo
        mOrderMapView.showZoomControls(false);//隐藏按钮
    }

    /**
     * 时间选择、常用地址、支付和支付密码dialog
     */
    protected void initDialogs(String buyText, int buyType) {
        // Must run before initEvent, which registers listeners on all four dialogs.
        mChooseBuyTimeDialog = new ChooseBuyTimeDialog(this, buyText, buyType);
        mChooseOftenUseAddressDialog = new ChooseOftenUseAddressDialog(this);
        mPayResultDialog = new PayResultDialog(this);
        mCheckPayPasswordDialog = new CheckPayPasswordDialog(this);
    }

    @Override
    protected void initEvent() {
        mChooseBuyTimeDialog.setOnCBTItemClickListener(this);
        mChooseOftenUseAddressDialog.setOnAddressItemClickListener(this);
        mPayResultDialog.setOnPayResultItemClickListener(this);
        mCheckPayPasswordDialog.setOnCheckPayPasswordItemClickListener(this);
    }

    /**
     * 金额输入框改变后重新计算费用
     */
    protected void addCostWatcher(EditText... editTexts) {
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //延迟800ms，如果不再输入字符，则重新计算费用
                mHandler.removeCallbacks(mDelayRun);
                mHandler.postDelayed(mDelayRun, 800);
            }
        };
        for (EditText editText : editTexts) {
            // All fields share one watcher, so editing any of them restarts the same single timer.
            editText.addTextChangedListener(mTextWatcher);
        }
    }

    protected void userInfoPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        // The reply arrives as id 6 and caches the profile in SPHelper, including the balance and
        // pay-password values that balance payment checks.
        post(6, "https://api.example/Member/memberInfo", map);
    }

    /**
     * 收藏的地址(0)，家的地址(1)，公司的地址(2)
     */
    private void getAddressPost(int requestId, String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", tag);
        // The reply comes back under the given requestId; onResume uses 20, 14 and 16 for tags 0,
        // 1 and 2.
        post(requestId, "https://api.example/Address/index", map);
    }

    /**
     * 获取一张优惠券
     */
    protected void getOneCoupon() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        // Reply id 55 applies the coupon, or shows that there is none, and recomputes the price.
        post(55, "https://api.example/Coupon/getCouponOne", map);
    }

    /**
     * 费用计算和下单共用的参数：token、优惠券和时间(未选时为现在)
     */
    protected Map<String, String> getBaseCostParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("coupon_id", mCouponId);
        if (mBuyTime == 0) {
            // Once filled in, this time is kept, so later price and order requests reuse it rather
            // than the current moment.
            mBuyTime = System.currentTimeMillis() / 1000;
        }
        map.put("buy_time", String.valueOf(mBuyTime));
        return map;
    }

    /**
     * 费用明细计算
     */
    protected void postCost(String url, Map<String, String> map) {
        // The reply reaches the default branch of httpCallBack and updates mPriceDetailBean and
        // the price view.
        post(mCostRequestId, url, map);
    }

    /**
     * 创建订单：费用参数加上价格和支付方式
     */
    protected void postPay(String url, Map<String, String> map) {
        showProgressDialog("");
        // Reads mPriceDetailBean, so a cost reply must have arrived first; showPayDialog guards
        // this with checkPriceDetail. The price sent is the last amount computed.
        map.put("price", mPriceDetailBean.getAmount());
        map.put("pay_type", mPayType);
        post(mPayRequestId, url, map);
    }

    /**
     * 检查支付密码
     */
    private void getCheckPayPasswordPost(String pay_password) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("pay_password", pay_password);
        // Any successful reply (id 29) goes straight to getPayPost. A wrong password takes the
        // non-900 path and only shows a toast.
        post(29, "https://api.example/Member/checkPassWord", map);
    }

    /**
     * 费用明细是否已计算，没有时提示
     */
    protected boolean checkPriceDetail() {
        if (mPriceDetailBean == null) {
            showToast("费用明细计算失败，请重试");
            return false;
        }
        return true;
    }

    /**
     * 弹出支付dialog
     */
    protected void showPayDialog() {
        if (!checkPriceDetail()) {
            return;
        }
        mPayResultDialog.show();
        // Passes the current coupon state, so the balance option is offered only when no coupon is
        // applied.
        mPayResultDialog.setInfo(mPriceDetailBean, yueIsShow());
    }

    /**
     * 各下单页共用的点击：返回、常用地址、时间、优惠券、服务协议
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.start_often_address_view:
            case R.id.end_often_address_view:
                // Records which end the picked address fills; subclasses read mIsStart when the
                // address listener fires.
                mIsStart = view.getId() == R.id.start_often_address_view;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(mHomeAddressBean, mCompanyAddressBean, mAddressBeanList);
                break;
            case R.id.buy_time_view:
            case R.id.help_time_view:
                mChooseBuyTimeDialog.show();
                break;
            case R.id.coupons_view:
                // Hands the current coupon id to the list screen.
                startActivity(new Intent(this, CouponsListActivity.class).putExtra("coupon_id", mCouponId));
                break;
            case R.id.service_view://服务协议
                startActivity(new Intent(this, TextNomalWebViewActivity.class).putExtra("mark", "order_service"));
                break;
        }
    }

    /**
     * 显示两个地址(没有的为null)间的距离，在地图上标出，并移到开始地址(没有时moveToEnd为true则移到结束地址)
     */
    protected void setRouteInfo(TextView distanceView, LatLng start, String startText, LatLng end, String endText
            , boolean moveToEnd) {
        if (start != null && end != null) {
            float[] results = new float[1];
            // results[0] is in metres. Example: 2345 m is shown as "距离2.3公里".
            Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
            distanceView.setText(String.format(Locale.CHINA, "距离%.1f公里", results[0] / 1000));
        } else {
            distanceView.setText("");
        }
        // The distance text is updated even before the map exists.
        if (mBaiduMap == null) {
            return;
        }
        // Clears old markers, so only the current pair is drawn.
        mBaiduMap.clear();
        if (start != null) {
            mBaiduMap.addOverlay(new MarkerOptions().position(start).icon(getBitmapDescriptor(R.mipmap.start, startText)).zIndex(17));
            // The start point takes the camera. The end point only gets it when there is no start
            // and moveToEnd is true.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(start).zoom(15).build()));
        }
        if (end != null) {
            mBaiduMap.addOverlay(new MarkerOptions().position(end).icon(getBitmapDescriptor(R.mipmap.start, endText)).zIndex(17));
            if (start == null && moveToEnd) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(end).zoom(15).build()));
            }
        }
    }

    /**
     * 常用地址填入一个地址
     */
    protected void setOftenAddress(SearchAddressBean mBean, AddressBean mAddressBean) {
        mBean.setAddress(mAddressBean.getAddress());
        mBean.setDetailAddress(mAddressBean.getComplete_address());
        mBean.setAddressNo(mAddressBean.getAddress_no());
        mBean.setName(mAddressBean.getUsername());
        mBean.setPhone(mAddressBean.getMobile());
        // The coordinates stay unchanged unless both strings are non-empty. A non-numeric value
        // makes parseDouble throw.
        if (!TextUtils.isEmpty(mAddressBean.getLat()) && !TextUtils.isEmpty(mAddressBean.getLon())) {
            mBean.setLat(Double.parseDouble(mAddressBean.getLat()));
            mBean.setLon(Double.parseDouble(mAddressBean.getLon()));
        }
    }

    /**
     * 常用地址填入两端地址中的开始(isStart)或结束地址
     */
    protected void setOftenAddress(AddressBwsqBean mBean, AddressBean mAddressBean, boolean isStart) {
        // Same copy as the single-address overload, but into the start or end fields chosen by
        // isStart.
        boolean hasLatLon = !TextUtils.isEmpty(mAddressBean.getLat()) && !TextUtils.isEmpty(mAddressBean.getLon());
        if (isStart) {
            mBean.setBwsqStartAddress(mAddressBean.getAddress());
            mBean.setStartAddressDetail(mAddressBean.getComplete_address());
            mBean.setStartAddressNo(mAddressBean.getAddress_no());
            mBean.setStartName(mAddressBean.getUsername());
            mBean.setBwsqStartPhone(mAddressBean.getMobile());
            if (hasLatLon) {
                mBean.setStartLat(Double.parseDouble(mAddressBean.getLat()));
                mBean.setStartLon(Double.parseDouble(mAddressBean.getLon()));
            }
        } else {
            mBean.setBwsqEndAddress(mAddressBean.getAddress());
            mBean.setEndAddressDetail(mAddressBean.getComplete_address());
            mBean.setEndAddressNo(mAddressBean.getAddress_no());
            mBean.setEndName(mAddressBean.getUsername());
            mBean.setBwsqEndPhone(mAddressBean.getMobile());
            if (hasLatLon) {
                mBean.setEndLat(Double.parseDouble(mAddressBean.getLat()));
                mBean.setEndLon(Double.parseDouble(mAddressBean.getLon()));
            }
        }
    }

    /**
     * 接收选择的优惠券或不使用优惠券
     */
    protected void setCouponInfo(Bundle bundle) {
        // Both keys are checked separately. If both are present, two price requests go out and the
        // money branch wins.
        if (!TextUtils.isEmpty(bundle.getString("noUse"))) {
            mCouponId = "0";
            mChooseCouponId = mCouponId;
            mCouponsView.setText("暂不使用优惠券");
            getCostPost();
        }
        String money = bundle.getString("money");
        if (!TextUtils.isEmpty(money)) {
            mCouponId = bundle.getString("coupon_id");
            mChooseCouponId = mCouponId;
            mCouponsView.setText("已优惠" + money + " 元 ");
            getCostPost();
        }
    }

    @Override
    public void onCBTItemClick(String buyText, long buyTime) {
        mTimeView.setText(buyText);
        mBuyTime = buyTime;
        getCostPost();
    }

    @Override
    public void onPayResultItemClick(String payType, boolean isRefresh) {
        mPayType = payType;
        if (isRefresh) {//是否需要刷新价格，余额支付不能使用优惠券
            // Example: the user picks coupon "12" and then balance, so "0" is sent; picking Alipay
            // again sends "12". This path skips the double-click guard.
            mCouponId = "3".equals(payType) ? "0" : mChooseCouponId;
            getCostPost();
            return;
        }
        // Only the actual pay action is debounced, not price refreshes.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if ("3".equals(payType)) {
            // A missing cached balance counts as 0. Example: balance "10.5" against amount "12"
            // shows the insufficient-balance toast.
            float yue = 0;
            if (!TextUtils.isEmpty(SPHelper.getString(this, "balance"))) {
                yue = Float.parseFloat(SPHelper.getString(this, "balance"));
            }
            float orderPrice = 0;
            if (!TextUtils.isEmpty(mPriceDetailBean.getAmount())) {
                orderPrice = Float.parseFloat(mPriceDetailBean.getAmount());
            }
            if (yue < orderPrice) {
                showToast("您的余额不足，请充值或者使用其他支付方式");
                return;
            }
            // An empty cached pay password sends the user to set one instead of opening the
            // password dialog.
            if (TextUtils.isEmpty(SPHelper.getString(this, "cipher"))) {
                startActivity(new Intent(this, UpdatePayPasswordActivity.class));
                return;
            }
            mCheckPayPasswordDialog.show();
        } else {//支付宝、微信支付
            getPayPost();
        }
    }

    @Override
    public void onCheckPayPasswordItemClick(String code) {
        getCheckPayPasswordPost(code);
    }

    /**
     * 判断余额是否显示：使用了优惠券时不显示
     */
    protected boolean yueIsShow() {
        // Also true for an empty id, which counts as no coupon.
        return TextUtils.isEmpty(mCouponId) || "0".equals(mCouponId);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Any code other than 900 ends here, after BaseActivity has seen the reply.
        if (responseCode != 900) {
            if (responseCode != 99) {//99 由 BaseActivity 提示并回到登录
                showToast(returnStr);
            }
            return;
        }
        switch (requestId) {
            case 6:
                LoginBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<LoginBean>() {
                });
                if (mBean != null) {
                    SPHelper.setString(this, "id", mBean.getId());
                    SPHelper.setString(this, "nick_name", mBean.getNickname());
                    SPHelper.setString(this, "label", mBean.getLabel());
                    SPHelper.setString(this, "phone", mBean.getMobile());
                    SPHelper.setString(this, "head_iamge", mBean.getAvatar_url());
                    SPHelper.setString(this, "balance", mBean.getBalance());
                    SPHelper.setString(this, "points", mBean.getPoints());
                    SPHelper.setString(this, "cipher", mBean.getPay_password());
                }
                break;
            case 20:
                List<AddressBean> list = JsonUtil.fromJson(returnStr, new TypeReference<List<AddressBean>>() {
                });
                // Keeps the list non-null for the address dialog.
                mAddressBeanList = list == null ? new ArrayList<AddressBean>() : list;
                break;
            case 14:
                mHomeAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {
                });
                break;
            case 16:
                mCompanyAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {
                });
                break;
            case 55:
                ConponsBean mConponsBean = JsonUtil.fromJson(returnStr, new TypeReference<ConponsBean>() {
                });
                // Returns before getCostPost, leaving the coupon ids as they were.
                if (mConponsBean == null) {
                    mCouponsView.setText("暂无优惠券");
                    return;
                }
                mCouponId = mConponsBean.getId();
                mChooseCouponId = mCouponId;
                mCouponsView.setText("已优惠" + mConponsBean.getMoney() + " 元 ");
                getCostPost();
                break;
            case 29:
                getPayPost();
                break;
            default:
                // Subclass ids are compared only after the fixed cases, cost before pay.
                if (requestId == mCostRequestId) {
                    // The assignment happens before the null check, so a bad reply clears any
                    // earlier price detail.
                    mPriceDetailBean = JsonUtil.fromJson(returnStr, new TypeReference<PriceDetailBean>() {
                    });
                    if (mPriceDetailBean == null) {
                        return;
                    }
                    mPriceView.setText("¥" + mPriceDetailBean.getAmount());
                    // Refreshes an open pay dialog, for example after a pay-type change has
                    // recalculated the price.
                    if (mPayResultDialog.isShowing()) {
                        mPayResultDialog.setInfo(mPriceDetailBean, yueIsShow());
                    }
                } else if (requestId == mPayRequestId) {
                    setPayStatus(returnStr);
                }
                break;
        }
    }

    private void setPayStatus(String returnStr) {
        // A non-empty reply with "1" goes to WeChat and with "2" to Alipay. An empty reply, or any
        // other type such as balance, is treated as already paid.
        if (!TextUtils.isEmpty(returnStr) && "1".equals(mPayType)) {
            //微信支付
            AppUtils.weixinPay(this, returnStr, true);
        } else if (!TextUtils.isEmpty(returnStr) && "2".equals(mPayType)) {
            //支付宝支付
            aliPay(returnStr);
        } else {
            paySuccess("支付成功");
        }
    }

    private void paySuccess(String str) {
        showToast(str);
        // Each ending opens the order list and closes this screen.
        startActivity(new Intent(this, MyOrderActivity.class));
        finish();
    }

    /**
     * 调用支付宝APP，必须异步调用，结果回到主线程
     */
    private void aliPay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay app returns, so it runs off the main thread;
                // UI work is posted back with runOnUiThread.
                final String result = new PayTask(BaseOrderActivity.this).pay(payInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        String resultStatus = new PayResult(result).getResultStatus();
                        // All three outcomes call paySuccess and differ only in the toast text.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            paySuccess("支付成功");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            paySuccess("支付取消");
                        } else {
                            paySuccess("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOrderMapView.onResume();
        // Refetched on every resume, so addresses edited on other screens appear in the address
        // dialog.
        getAddressPost(20, "0");
        getAddressPost(14, "1");
        getAddressPost(16, "2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrderMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending recalculation, so getCostPost cannot run after the screen is
        // destroyed.
        mHandler.removeCallbacks(mDelayRun);
        mOrderMapView.onDestroy();
    }
}
