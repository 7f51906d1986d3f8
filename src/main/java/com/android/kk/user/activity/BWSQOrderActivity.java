package com.android.kk.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.android.kk.user.view.ChooseValuntionDialog;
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
 * 帮我送/帮我取下单：两端地址和联系人、物品类型、时间、加急、保价、小费、备注、优惠券，计算费用后创建订单并支付。
 * 控件由 BWSQOrderActivity_ViewBinding 绑定。Manifest 中为 singleTop：地址选择页在两端地址都有时
 * 会再次打开本页，由 onNewIntent 接收
 */
public class BWSQOrderActivity extends BaseActivity implements ChooseBuyTimeDialog.OnCBTItemClickListener
        , ChooseValuntionDialog.OnValuntionItemClickListener, ChooseOftenUseAddressDialog.OnAddressItemClickListener
        , PayResultDialog.OnPayResultItemClickListener, CheckPayPasswordDialog.OnCheckPayPasswordItemClickListener {
    MapView mMapView;
    TextView distanceView;
    TextView startView;
    TextView startAddressView;
    TextView startPhoneView;
    TextView startAddressDetailView;
    RelativeLayout startOftenAddressView;
    TextView endView;
    TextView endAddressView;
    TextView endPhoneView;
    TextView endAddressDetailView;
    RelativeLayout endOftenAddressView;
    TextView goodsTypeView;
    TextView buyTimeView;
    EditText couponsView;
    EditText aTipView;
    EditText remarkView;
    TextView serviceView;
    TextView valuntionView;
    TextView priceDetailView;
    LinearLayout basePriceDetailView;
    TextView planOrderView;
    ImageView backView;
    TextView jiajiView;
    LinearLayout baseStartView;
    LinearLayout baseEndView;
    TextView timeTypeView;
    private BaiduMap mBaiduMap;
    private SearchAddressBean mSearchAddressBean;
    private int mChooseType = 1;//1帮我送 2帮我取
    private ChooseBuyTimeDialog mChooseBuyTimeDialog;
    private ChooseValuntionDialog mChooseValuntionDialog;
    private ChooseOftenUseAddressDialog mChooseOftenUseAddressDialog;
    private PayResultDialog mPayResultDialog;
    private CheckPayPasswordDialog mCheckPayPasswordDialog;
    private PriceDetailBean mPriceDetailBean;
    private List<AddressBean> mAddressBeanList = new ArrayList<>();
    private AddressBean mHomeAddressBean, mCompanyAddressBean;
    private boolean mIsStart = true;//常用地址选择的是开始地址还是收货地址
    private String mGoodsType = "";
    private String mInsured = "0";//保价 "0" "5" "10"
    private boolean mIsUrgent = false;//加急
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
        setContentView(R.layout.activity_bwsq_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//BaseActivity.onDestroy 注销
    }

    @Override
    protected void initData() {
        initMap();
        setOrderInfo(getIntent());
        userInfoPost();
        getOneCoupon();
        mChooseBuyTimeDialog = new ChooseBuyTimeDialog(this, "立即取件", mChooseType + 1);
        mChooseValuntionDialog = new ChooseValuntionDialog(this);
        mChooseOftenUseAddressDialog = new ChooseOftenUseAddressDialog(this);
        mPayResultDialog = new PayResultDialog(this);
        mCheckPayPasswordDialog = new CheckPayPasswordDialog(this);
    }

    @Override
    protected void initEvent() {
        mChooseBuyTimeDialog.setOnCBTItemClickListener(this);
        mChooseValuntionDialog.setOnValuntionItemClickListener(this);
        mChooseOftenUseAddressDialog.setOnAddressItemClickListener(this);
        mPayResultDialog.setOnPayResultItemClickListener(this);
        mCheckPayPasswordDialog.setOnCheckPayPasswordItemClickListener(this);
        aTipView.addTextChangedListener(new TextWatcher() {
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
        });
    }

    /**
     * 地址选择页在两端地址都有时会再次打开本页(singleTop)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setOrderInfo(intent);
    }

    /**
     * 读取送/取类型和两端地址
     */
    private void setOrderInfo(Intent intent) {
        SearchAddressBean mBean = (SearchAddressBean) intent.getSerializableExtra("SearchAddressBean");
        if (mBean != null) {
            mSearchAddressBean = mBean;
        } else if (mSearchAddressBean == null) {
            mSearchAddressBean = new SearchAddressBean();
        }
        if (mSearchAddressBean.getAddressBwsqBean() == null) {
            mSearchAddressBean.setAddressBwsqBean(new AddressBwsqBean());
        }
        mChooseType = intent.getIntExtra("chooseType", mChooseType);
        startView.setText(mChooseType == 1 ? "送" : "取");
        endView.setText("收");
        timeTypeView.setText(mChooseType == 1 ? "送货时间" : "取货时间");
        setAddressInfo();
        getCostPost();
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
     * 小费是否为空或数字
     */
    private boolean isTipMoney() {
        String tip = aTipView.getText().toString().trim();
        if (TextUtils.isEmpty(tip)) {
            return true;
        }
        try {
            return Double.parseDouble(tip) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 费用计算和下单共用的参数
     */
    private Map<String, String> getCostParams() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("type", String.valueOf(mChooseType + 1));
        map.put("coupon_id", mCouponId);
        map.put("start_lat", String.valueOf(mBean.getStartLat()));
        map.put("start_lon", String.valueOf(mBean.getStartLon()));
        map.put("end_lat", String.valueOf(mBean.getEndLat()));
        map.put("end_lon", String.valueOf(mBean.getEndLon()));
        map.put("tip", aTipView.getText().toString().trim());
        map.put("insured", mInsured);
        map.put("urgent", mIsUrgent ? "1" : "0");
        if (mBuyTime == 0) {
            mBuyTime = System.currentTimeMillis() / 1000;
        }
        map.put("buy_time", String.valueOf(mBuyTime));
        return map;
    }

    /**
     * 帮我送/取的费用明细计算
     */
    private void getCostPost() {
        if (!isTipMoney()) {
            showToast("请输入正确的小费");
            return;
        }
        post(32, "http://api.example/Cost/helpSend", getCostParams());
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
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        showProgressDialog("");
        Map<String, String> map = getCostParams();
        map.put("price", mPriceDetailBean.getAmount());
        map.put("pay_type", mPayType);
        map.put("goods_type", mGoodsType);
        map.put("remark", remarkView.getText().toString().trim());
        map.put("start_address", AppUtils.getAddress(mBean.getBwsqStartAddress(), mBean.getStartAddressDetail()
                , mBean.getStartAddressNo()));
        map.put("start_mobile", mBean.getBwsqStartPhone());
        map.put("start_username", TextUtils.isEmpty(mBean.getStartName()) ? "" : mBean.getStartName());
        map.put("end_address", AppUtils.getAddress(mBean.getBwsqEndAddress(), mBean.getEndAddressDetail()
                , mBean.getEndAddressNo()));
        map.put("end_mobile", mBean.getBwsqEndPhone());
        map.put("end_username", TextUtils.isEmpty(mBean.getEndName()) ? "" : mBean.getEndName());
        post(33, "http://api.example/Pay/atOncePayHelpSend", map);
    }

    @Override
    public void onCBTItemClick(String buyText, long buyTime) {
        buyTimeView.setText(buyText);
        mBuyTime = buyTime;
        getCostPost();
    }

    @Override
    public void onValuntionItemClick(String valuntionTypeText, String valuntionType) {
        mInsured = valuntionType;
        valuntionView.setText(valuntionTypeText);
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
            case 32:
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
            case 33:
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
                final String result = new PayTask(BWSQOrderActivity.this).pay(payInfo, true);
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
            case R.id.base_start_view:
                mSearchAddressBean.setJumpType(mChooseType == 1 ? 2 : 4);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", mChooseType == 1 ? "送货" : "取货")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.base_end_view:
                mSearchAddressBean.setJumpType(mChooseType == 1 ? 3 : 5);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "收货")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.start_often_address_view:
            case R.id.end_often_address_view:
                mIsStart = view.getId() == R.id.start_often_address_view;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(mHomeAddressBean, mCompanyAddressBean, mAddressBeanList);
                break;
            case R.id.goods_type_view:
                final String[] goodsTypes = getResources().getStringArray(R.array.bwsq_goods_types);
                new AlertDialog.Builder(this).setTitle("物品类型").setItems(goodsTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGoodsType = goodsTypes[which];
                        goodsTypeView.setText(mGoodsType);
                    }
                }).show();
                break;
            case R.id.buy_time_view:
                mChooseBuyTimeDialog.show();
                break;
            case R.id.jiaji_view://加急
                mIsUrgent = !mIsUrgent;
                jiajiView.setSelected(mIsUrgent);
                jiajiView.setTextColor(getResources().getColor(mIsUrgent ? R.color.main_color : R.color.color_999));
                getCostPost();
                break;
            case R.id.valuntion_view:
                mChooseValuntionDialog.show();
                break;
            case R.id.coupons_view:
                startActivity(new Intent(this, CouponsListActivity.class).putExtra("coupon_id", mCouponId));
                break;
            case R.id.service_view://服务协议
                startActivity(new Intent(this, TextNomalWebViewActivity.class).putExtra("mark", "order_service"));
                break;
            case R.id.plan_order_view://弹出支付dialog
                if (TextUtils.isEmpty(mGoodsType)) {
                    showToast("请选择物品类型");
                    return;
                }
                if (!isTipMoney()) {
                    showToast("请输入正确的小费");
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
                if (mPriceDetailBean == null) {
                    showToast("费用明细计算失败，请重试");
                    return;
                }
                //费用明细
                AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
                startActivity(new Intent(this, CostDetailActivity.class).putExtra("startLat", mBean.getStartLat())
                        .putExtra("startLon", mBean.getStartLon()).putExtra("endLat", mBean.getEndLat())
                        .putExtra("endLon", mBean.getEndLon()).putExtra("costJumpType", mChooseType)
                        .putExtra("distance", distanceView.getText().toString())
                        .putExtra("PriceDetailBean", mPriceDetailBean));
                break;
        }
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        boolean hasLatLon = !TextUtils.isEmpty(mAddressBean.getLat()) && !TextUtils.isEmpty(mAddressBean.getLon());
        if (mIsStart) {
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
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的地址(地址选择页同时会以 onNewIntent 再次打开本页)和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        if (getSearchAddressBean != null && getSearchAddressBean.getAddressBwsqBean() != null
                && getSearchAddressBean.getJumpType() >= 2 && getSearchAddressBean.getJumpType() <= 5) {
            mSearchAddressBean = getSearchAddressBean;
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
     * 显示两端地址和距离，并刷新地图
     */
    private void setAddressInfo() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        boolean hasStart = !TextUtils.isEmpty(mBean.getBwsqStartAddress());
        boolean hasEnd = !TextUtils.isEmpty(mBean.getBwsqEndAddress());
        startAddressView.setText(mBean.getBwsqStartAddress());
        startAddressDetailView.setText(getDetail(mBean.getStartAddressDetail(), mBean.getStartAddressNo()));
        startPhoneView.setText(mBean.getBwsqStartPhone());
        endAddressView.setText(mBean.getBwsqEndAddress());
        endAddressDetailView.setText(getDetail(mBean.getEndAddressDetail(), mBean.getEndAddressNo()));
        endPhoneView.setText(mBean.getBwsqEndPhone());
        if (hasStart && hasEnd) {
            float[] results = new float[1];
            Location.distanceBetween(mBean.getStartLat(), mBean.getStartLon(), mBean.getEndLat(), mBean.getEndLon(), results);
            distanceView.setText(String.format(Locale.CHINA, "距离%.1f公里", results[0] / 1000));
        } else {
            distanceView.setText("");
        }
        if (mBaiduMap == null) {
            return;
        }
        mBaiduMap.clear();
        if (hasStart) {
            LatLng start = new LatLng(mBean.getStartLat(), mBean.getStartLon());
            mBaiduMap.addOverlay(new MarkerOptions().position(start).icon(getBitmapDescriptor(R.mipmap.start
                    , startView.getText().toString())).zIndex(17));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(start).zoom(15).build()));
        }
        if (hasEnd) {
            LatLng end = new LatLng(mBean.getEndLat(), mBean.getEndLon());
            mBaiduMap.addOverlay(new MarkerOptions().position(end).icon(getBitmapDescriptor(R.mipmap.start, "收")).zIndex(17));
        }
    }

    /**
     * 详细地址和门牌号
     */
    private String getDetail(String detail, String no) {
        return ((TextUtils.isEmpty(detail) ? "" : detail) + " " + (TextUtils.isEmpty(no) ? "" : no)).trim();
    }
}
