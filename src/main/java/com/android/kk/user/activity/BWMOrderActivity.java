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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帮我买下单：指定地址购买或就近购买、收货地址、时间、商品价格、小费、优惠券，计算费用后创建订单并支付。
 * 控件由 BWMOrderActivity_ViewBinding 绑定
 */
public class BWMOrderActivity extends BaseActivity implements ChooseBuyTimeDialog.OnCBTItemClickListener
        , ChooseOftenUseAddressDialog.OnAddressItemClickListener, PayResultDialog.OnPayResultItemClickListener
        , CheckPayPasswordDialog.OnCheckPayPasswordItemClickListener {
    MapView mMapView;
    TextView distanceView;
    TextView helpMeBuyTypeView;
    TextView chooseAddressView;
    TextView noChooseAddressView;
    TextView jjgmView;
    EditText startAddressView;
    RelativeLayout baseView1;
    EditText endAddressView;
    TextView endPhoneView;
    RelativeLayout baseEndView;
    TextView buyTimeView;
    EditText couponsView;
    EditText goodsPriceView;
    EditText aTipView;
    TextView serviceView;
    TextView priceDetailView;
    LinearLayout basePriceDetailView;
    TextView planOrderView;
    ImageView backView;
    private BaiduMap mBaiduMap;
    /**
     * 购买地址(jumpType 0)，以及分类和商品内容
     */
    private SearchAddressBean mSearchAddressBean;
    /**
     * 收货地址(jumpType 1，不能用2-5，否则地址选择页会打开帮我送/取)
     */
    private SearchAddressBean mEndAddressBean = new SearchAddressBean();
    private boolean mIsJJGM;
    private ChooseBuyTimeDialog mChooseBuyTimeDialog;
    private ChooseOftenUseAddressDialog mChooseOftenUseAddressDialog;
    private PayResultDialog mPayResultDialog;
    private CheckPayPasswordDialog mCheckPayPasswordDialog;
    private PriceDetailBean mPriceDetailBean;
    private List<AddressBean> mAddressBeanList = new ArrayList<>();
    private AddressBean mHomeAddressBean, mCompanyAddressBean;
    private boolean mIsStart = true;//常用地址选择的是购买地址还是收货地址
    private String mPayType = "2";
    private String mCouponId = "0", mChooseCouponId = "0";
    private long mBuyTime = 0L;
    private Handler mHandler = new Handler();
    private Runnable mDelayRun = new Runnable() {
        @Override
        public void run() {
            getCostPost();
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bwm_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//BaseActivity.onDestroy 注销
    }

    @Override
    protected void initData() {
        mSearchAddressBean = (SearchAddressBean) getIntent().getSerializableExtra("SearchAddressBean");
        if (mSearchAddressBean == null) {
            mSearchAddressBean = new SearchAddressBean();
        }
        mEndAddressBean.setJumpType(1);
        if (!TextUtils.isEmpty(mSearchAddressBean.getContent())) {
            helpMeBuyTypeView.setText("帮我买：" + mSearchAddressBean.getContent());
        }
        initMap();
        setJJGM(mSearchAddressBean.isJJGM());
        userInfoPost();
        getOneCoupon();
        mChooseBuyTimeDialog = new ChooseBuyTimeDialog(this, "立即购买", 1);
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
        goodsPriceView.addTextChangedListener(mTextWatcher);
        aTipView.addTextChangedListener(mTextWatcher);
    }

    private void userInfoPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        post(6, "http://api.example/Member/memberInfo", map);
    }

    /**
     * 收藏的地址(0)，家的地址(1)，公司的地址(2)
     */
    private void getAddressPost(int requestId, String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", tag);
        post(requestId, "http://api.example/Address/index", map);
    }

    /**
     * 获取一张优惠券
     */
    private void getOneCoupon() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        post(55, "http://api.example/Coupon/getCouponOne", map);
    }

    /**
     * 金额输入框是否为空或数字
     */
    private boolean isMoney(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        try {
            return Double.parseDouble(text) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 地址和金额都可用时才能计算费用，showTip为true时提示缺少的内容
     */
    private boolean canCost(boolean showTip) {
        String tip = null;
        if (!mIsJJGM && TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
            tip = "请选择购买地址";
        } else if (TextUtils.isEmpty(mEndAddressBean.getAddress())) {
            tip = "请选择收货地址";
        } else if (!isMoney(goodsPriceView)) {
            tip = "请输入正确的商品价格";
        } else if (!isMoney(aTipView)) {
            tip = "请输入正确的小费";
        }
        if (tip != null && showTip) {
            showToast(tip);
        }
        return tip == null;
    }

    /**
     * 费用计算和下单共用的参数
     */
    private Map<String, String> getCostParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("coupon_id", mCouponId);
        map.put("goods_price", goodsPriceView.getText().toString().trim());
        map.put("tip", aTipView.getText().toString().trim());
        map.put("is_jjgm", mIsJJGM ? "1" : "0");
        map.put("start_lat", mIsJJGM ? "" : String.valueOf(mSearchAddressBean.getLat()));
        map.put("start_lon", mIsJJGM ? "" : String.valueOf(mSearchAddressBean.getLon()));
        map.put("end_lat", String.valueOf(mEndAddressBean.getLat()));
        map.put("end_lon", String.valueOf(mEndAddressBean.getLon()));
        if (mBuyTime == 0) {
            mBuyTime = System.currentTimeMillis() / 1000;
        }
        map.put("buy_time", String.valueOf(mBuyTime));
        return map;
    }

    /**
     * 帮我买的费用明细计算
     */
    private void getCostPost() {
        if (!canCost(false)) {
            mPriceDetailBean = null;
            priceDetailView.setText("");
            return;
        }
        post(30, "http://api.example/Cost/helpBuy", getCostParams());
    }

    /**
     * 检查支付密码
     */
    private void getCheckPayPasswordPost(String pay_password) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("pay_password", pay_password);
        post(29, "http://api.example/Member/checkPassWord", map);
    }

    /**
     * 立即支付，创建订单接口
     */
    private void getPayPost() {
        showProgressDialog("");
        Map<String, String> map = getCostParams();
        map.put("price", mPriceDetailBean.getAmount());
        map.put("pay_type", mPayType);
        map.put("cate_name", mSearchAddressBean.getCateName());
        map.put("content", mSearchAddressBean.getContent());
        map.put("start_address", mIsJJGM ? "" : AppUtils.getAddress(mSearchAddressBean.getAddress()
                , mSearchAddressBean.getDetailAddress(), mSearchAddressBean.getAddressNo()));
        map.put("end_address", AppUtils.getAddress(mEndAddressBean.getAddress(), mEndAddressBean.getDetailAddress()
                , mEndAddressBean.getAddressNo()));
        map.put("mobile", mEndAddressBean.getPhone());
        map.put("username", TextUtils.isEmpty(mEndAddressBean.getName()) ? "" : mEndAddressBean.getName());
        post(31, "http://api.example/Pay/atOncePayHelpBuy", map);
    }

    @Override
    public void onCBTItemClick(String buyText, long buyTime) {
        buyTimeView.setText(buyText);
        mBuyTime = buyTime;
        getCostPost();
    }

    @Override
    public void onPayResultItemClick(String payType, boolean isRefresh) {
        mPayType = payType;
        if (isRefresh) {//是否需要刷新价格，余额支付不能使用优惠券
            mCouponId = "3".equals(payType) ? "0" : mChooseCouponId;
            getCostPost();
            return;
        }
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if ("3".equals(payType)) {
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
     * 判断余额是否显示：填写了小费或使用了优惠券时不显示
     */
    private boolean yueIsShow() {
        return TextUtils.isEmpty(aTipView.getText().toString())
                && (TextUtils.isEmpty(mCouponId) || "0".equals(mCouponId));
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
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
                if (mConponsBean == null) {
                    couponsView.setText("暂无优惠券");
                    return;
                }
                mCouponId = mConponsBean.getId();
                mChooseCouponId = mCouponId;
                couponsView.setText("已优惠" + mConponsBean.getMoney() + " 元 ");
                getCostPost();
                break;
            case 29:
                getPayPost();
                break;
            case 30:
                mPriceDetailBean = JsonUtil.fromJson(returnStr, new TypeReference<PriceDetailBean>() {
                });
                if (mPriceDetailBean == null) {
                    return;
                }
                priceDetailView.setText("¥" + mPriceDetailBean.getAmount());
                if (mPayResultDialog.isShowing()) {
                    mPayResultDialog.setInfo(mPriceDetailBean, yueIsShow());
                }
                break;
            case 31:
                setPayStatus(returnStr);
                break;
        }
    }

    private void setPayStatus(String returnStr) {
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
                final String result = new PayTask(BWMOrderActivity.this).pay(payInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        String resultStatus = new PayResult(result).getResultStatus();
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

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);//移除百度logo
        mMapView.showZoomControls(false);//隐藏按钮
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        getAddressPost(20, "0");
        getAddressPost(14, "1");
        getAddressPost(16, "2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mDelayRun);
        mMapView.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.choose_address_view://指定地址购买
                setJJGM(false);
                break;
            case R.id.no_choose_address_view://就近购买
                setJJGM(true);
                break;
            case R.id.start_address_view:
                mSearchAddressBean.setJumpType(0);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "购买")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.base_end_view:
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "收货")
                        .putExtra("SearchAddressBean", mEndAddressBean));
                break;
            case R.id.start_often_address_view:
            case R.id.end_often_address_view:
                mIsStart = view.getId() == R.id.start_often_address_view;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(mHomeAddressBean, mCompanyAddressBean, mAddressBeanList);
                break;
            case R.id.buy_time_view:
                mChooseBuyTimeDialog.show();
                break;
            case R.id.coupons_view:
                startActivity(new Intent(this, CouponsListActivity.class).putExtra("coupon_id", mCouponId));
                break;
            case R.id.service_view://服务协议
                startActivity(new Intent(this, TextNomalWebViewActivity.class).putExtra("mark", "order_service"));
                break;
            case R.id.plan_order_view://弹出支付dialog
                if (!canCost(true)) {
                    return;
                }
                if (mPriceDetailBean == null) {
                    showToast("费用明细计算失败，请重试");
                    return;
                }
                mPayResultDialog.show();
                mPayResultDialog.setInfo(mPriceDetailBean, yueIsShow());
                break;
            case R.id.base_price_detail_view:
                if (!canCost(true)) {
                    return;
                }
                if (mPriceDetailBean == null) {
                    showToast("费用明细计算失败，请重试");
                    return;
                }
                //费用明细，就近购买没有购买地址
                Intent mIntent = new Intent(this, CostDetailActivity.class).putExtra("endLat", mEndAddressBean.getLat())
                        .putExtra("endLon", mEndAddressBean.getLon()).putExtra("costJumpType", 0)
                        .putExtra("PriceDetailBean", mPriceDetailBean).putExtra("distance", distanceView.getText().toString());
                if (!mIsJJGM) {
                    mIntent.putExtra("startLat", mSearchAddressBean.getLat()).putExtra("startLon", mSearchAddressBean.getLon());
                }
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 切换指定地址购买和就近购买
     */
    private void setJJGM(boolean isJJGM) {
        mIsJJGM = isJJGM;
        chooseAddressView.setBackgroundResource(isJJGM ? R.drawable.null_gray_all_bg : R.drawable.null_blue_all_bg5);
        chooseAddressView.setTextColor(getResources().getColor(isJJGM ? R.color.color_999 : R.color.main_color));
        noChooseAddressView.setBackgroundResource(isJJGM ? R.drawable.null_blue_all_bg5 : R.drawable.null_gray_all_bg);
        noChooseAddressView.setTextColor(getResources().getColor(isJJGM ? R.color.main_color : R.color.color_999));
        baseView1.setVisibility(isJJGM ? View.GONE : View.VISIBLE);
        jjgmView.setVisibility(isJJGM ? View.VISIBLE : View.GONE);
        setAddressInfo();
        getCostPost();
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        SearchAddressBean mBean = mIsStart ? mSearchAddressBean : mEndAddressBean;
        mBean.setAddress(mAddressBean.getAddress());
        mBean.setDetailAddress(mAddressBean.getComplete_address());
        mBean.setAddressNo(mAddressBean.getAddress_no());
        mBean.setName(mAddressBean.getUsername());
        mBean.setPhone(mAddressBean.getMobile());
        if (!TextUtils.isEmpty(mAddressBean.getLat()) && !TextUtils.isEmpty(mAddressBean.getLon())) {
            mBean.setLat(Double.parseDouble(mAddressBean.getLat()));
            mBean.setLon(Double.parseDouble(mAddressBean.getLon()));
        }
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的购买地址、收货地址和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        if (getSearchAddressBean != null && (getSearchAddressBean.getJumpType() == 0 || getSearchAddressBean.getJumpType() == 1)) {
            if (getSearchAddressBean.getJumpType() == 0) {
                mSearchAddressBean = getSearchAddressBean;
            } else {
                mEndAddressBean = getSearchAddressBean;
            }
            setAddressInfo();
            getCostPost();
        }
        if (!TextUtils.isEmpty(bundle.getString("noUse"))) {
            mCouponId = "0";
            mChooseCouponId = mCouponId;
            couponsView.setText("暂不使用优惠券");
            getCostPost();
        }
        String money = bundle.getString("money");
        if (!TextUtils.isEmpty(money)) {
            mCouponId = bundle.getString("coupon_id");
            mChooseCouponId = mCouponId;
            couponsView.setText("已优惠" + money + " 元 ");
            getCostPost();
        }
    }

    /**
     * 显示购买、收货地址和距离，并刷新地图
     */
    private void setAddressInfo() {
        boolean hasStart = !mIsJJGM && !TextUtils.isEmpty(mSearchAddressBean.getAddress());
        boolean hasEnd = !TextUtils.isEmpty(mEndAddressBean.getAddress());
        startAddressView.setText(mSearchAddressBean.getAddress());
        endAddressView.setText(mEndAddressBean.getAddress());
        endPhoneView.setText(mEndAddressBean.getPhone());
        if (hasStart && hasEnd) {
            float[] results = new float[1];
            Location.distanceBetween(mSearchAddressBean.getLat(), mSearchAddressBean.getLon(), mEndAddressBean.getLat()
                    , mEndAddressBean.getLon(), results);
            distanceView.setText(String.format(Locale.CHINA, "距离%.1f公里", results[0] / 1000));
        } else {
            distanceView.setText("");
        }
        if (mBaiduMap == null) {
            return;
        }
        mBaiduMap.clear();
        if (hasStart) {
            LatLng start = new LatLng(mSearchAddressBean.getLat(), mSearchAddressBean.getLon());
            mBaiduMap.addOverlay(new MarkerOptions().position(start).icon(getBitmapDescriptor(R.mipmap.start, "买")).zIndex(17));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(start).zoom(15).build()));
        }
        if (hasEnd) {
            LatLng end = new LatLng(mEndAddressBean.getLat(), mEndAddressBean.getLon());
            mBaiduMap.addOverlay(new MarkerOptions().position(end).icon(getBitmapDescriptor(R.mipmap.start, "收")).zIndex(17));
            if (!hasStart) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(end).zoom(15).build()));
            }
        }
    }
}
