package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.android.kk.user.view.ChooseCostTimeDialog;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帮我排队下单：排队地址、开始时间、排队时长、优惠券，计算费用后创建订单并支付
 */
public class BWPDOrderActivity extends BaseActivity implements ChooseBuyTimeDialog.OnCBTItemClickListener
        , ChooseCostTimeDialog.OnCostTimeItemClickListener, ChooseOftenUseAddressDialog.OnAddressItemClickListener
        , PayResultDialog.OnPayResultItemClickListener, CheckPayPasswordDialog.OnCheckPayPasswordItemClickListener {
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.m_map_view)
    MapView mMapView;
    @BindView(R.id.help_me_type_view)
    TextView helpMeTypeView;
    @BindView(R.id.base_end_view)
    RelativeLayout baseEndView;
    @BindView(R.id.end_address_view)
    TextView endAddressView;
    @BindView(R.id.end_phone_view)
    TextView endPhoneView;
    @BindView(R.id.help_time_view)
    TextView helpTimeView;
    @BindView(R.id.queue_time_view)
    TextView queueTimeView;
    @BindView(R.id.coupons_view)
    EditText couponsView;
    @BindView(R.id.base_price_detail_view)
    LinearLayout basePriceDetailView;
    @BindView(R.id.price_detail_view)
    TextView priceDetailView;
    @BindView(R.id.plan_order_view)
    TextView planOrderView;
    private BaiduMap mBaiduMap;
    private SearchAddressBean mSearchAddressBean;
    private ChooseBuyTimeDialog mChooseBuyTimeDialog;
    private ChooseCostTimeDialog mChooseCostTimeDialog;
    private ChooseOftenUseAddressDialog mChooseOftenUseAddressDialog;
    private PayResultDialog mPayResultDialog;
    private CheckPayPasswordDialog mCheckPayPasswordDialog;
    private PriceDetailBean mPriceDetailBean;
    private List<AddressBean> mAddressBeanList = new ArrayList<>();
    private AddressBean mHomeAddressBean, mCompanyAddressBean;
    private String mPayType = "2";
    private String mCouponId = "0", mChooseCouponId = "0";
    private long mBuyTime = 0L;
    private int mQueueMinutes = 30;//默认排队30分钟

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bwpd_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//BaseActivity.onDestroy 注销
    }

    @Override
    protected void initData() {
        mSearchAddressBean = (SearchAddressBean) getIntent().getSerializableExtra("SearchAddressBean");
        if (mSearchAddressBean == null) {
            mSearchAddressBean = new SearchAddressBean();
        }
        if (!TextUtils.isEmpty(mSearchAddressBean.getContent())) {
            helpMeTypeView.setText("帮我排队：" + mSearchAddressBean.getContent());
        }
        queueTimeView.setText("00天 00小时 30分钟");
        initMap();
        setAddressInfo();
        userInfoPost();
        getCostPost();
        getOneCoupon();
        mChooseBuyTimeDialog = new ChooseBuyTimeDialog(this, "立即前往", 4);
        mChooseCostTimeDialog = new ChooseCostTimeDialog(this);
        mChooseOftenUseAddressDialog = new ChooseOftenUseAddressDialog(this);
        mPayResultDialog = new PayResultDialog(this);
        mCheckPayPasswordDialog = new CheckPayPasswordDialog(this);
    }

    @Override
    protected void initEvent() {
        mChooseBuyTimeDialog.setOnCBTItemClickListener(this);
        mChooseCostTimeDialog.setOnCostTimeItemClickListener(this);
        mChooseOftenUseAddressDialog.setOnAddressItemClickListener(this);
        mPayResultDialog.setOnPayResultItemClickListener(this);
        mCheckPayPasswordDialog.setOnCheckPayPasswordItemClickListener(this);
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
     * 费用计算和下单共用的参数
     */
    private Map<String, String> getCostParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("coupon_id", mCouponId);
        map.put("queue_minutes", String.valueOf(mQueueMinutes));
        if (mBuyTime == 0) {
            mBuyTime = System.currentTimeMillis() / 1000;
        }
        map.put("buy_time", String.valueOf(mBuyTime));
        map.put("lat", String.valueOf(mSearchAddressBean.getLat()));
        map.put("lon", String.valueOf(mSearchAddressBean.getLon()));
        return map;
    }

    /**
     * 帮我排队的费用明细计算
     */
    private void getCostPost() {
        post(34, "http://api.example/Cost/helpQueue", getCostParams());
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
        map.put("address", AppUtils.getAddress(mSearchAddressBean.getAddress(), mSearchAddressBean.getDetailAddress()
                , mSearchAddressBean.getAddressNo()));
        map.put("mobile", mSearchAddressBean.getPhone());
        map.put("username", TextUtils.isEmpty(mSearchAddressBean.getName()) ? "" : mSearchAddressBean.getName());
        post(35, "http://api.example/Pay/atOncePayHelpQueue", map);
    }

    @Override
    public void onCBTItemClick(String buyText, long buyTime) {
        helpTimeView.setText(buyText);
        mBuyTime = buyTime;
        getCostPost();
    }

    @Override
    public void onCostTimeItemClick(String costText, int day, int hour, int minute) {
        int minutes = day * 24 * 60 + hour * 60 + minute;
        if (minutes <= 0) {
            showToast("请选择排队时长");
            return;
        }
        queueTimeView.setText(costText);
        mQueueMinutes = minutes;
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
     * 判断余额是否显示：使用了优惠券时不显示
     */
    private boolean yueIsShow() {
        return TextUtils.isEmpty(mCouponId) || "0".equals(mCouponId);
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
            case 34:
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
            case 35:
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
                final String result = new PayTask(BWPDOrderActivity.this).pay(payInfo, true);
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
        mMapView.onDestroy();
    }

    @OnClick({R.id.back_view, R.id.base_end_view, R.id.end_often_address_view, R.id.help_time_view
            , R.id.queue_time_view, R.id.coupons_view, R.id.plan_order_view, R.id.base_price_detail_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.base_end_view:
                mSearchAddressBean.setJumpType(6);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "排队")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.end_often_address_view:
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(mHomeAddressBean, mCompanyAddressBean, mAddressBeanList);
                break;
            case R.id.help_time_view:
                mChooseBuyTimeDialog.show();
                break;
            case R.id.queue_time_view:
                mChooseCostTimeDialog.show();
                break;
            case R.id.coupons_view:
                startActivity(new Intent(this, CouponsListActivity.class).putExtra("coupon_id", mCouponId));
                break;
            case R.id.plan_order_view://弹出支付dialog
                if (TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
                    showToast("请选择排队地址");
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
                startActivity(new Intent(this, CostDetailActivity.class).putExtra("endLat", mSearchAddressBean.getLat())
                        .putExtra("endLon", mSearchAddressBean.getLon()).putExtra("costJumpType", 3)
                        .putExtra("PriceDetailBean", mPriceDetailBean));
                break;
        }
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        mSearchAddressBean.setAddress(mAddressBean.getAddress());
        mSearchAddressBean.setDetailAddress(mAddressBean.getComplete_address());
        mSearchAddressBean.setAddressNo(mAddressBean.getAddress_no());
        mSearchAddressBean.setName(mAddressBean.getUsername());
        mSearchAddressBean.setPhone(mAddressBean.getMobile());
        if (!TextUtils.isEmpty(mAddressBean.getLat()) && !TextUtils.isEmpty(mAddressBean.getLon())) {
            mSearchAddressBean.setLat(Double.parseDouble(mAddressBean.getLat()));
            mSearchAddressBean.setLon(Double.parseDouble(mAddressBean.getLon()));
        }
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的排队地址和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        if (getSearchAddressBean != null && getSearchAddressBean.getJumpType() == 6) {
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
     * 显示排队地址并刷新地图
     */
    private void setAddressInfo() {
        endAddressView.setText(mSearchAddressBean.getAddress());
        endPhoneView.setVisibility(TextUtils.isEmpty(mSearchAddressBean.getPhone()) ? View.GONE : View.VISIBLE);
        endPhoneView.setText(mSearchAddressBean.getPhone());
        if (mBaiduMap == null || TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
            return;
        }
        mBaiduMap.clear();
        LatLng ll = new LatLng(mSearchAddressBean.getLat(), mSearchAddressBean.getLon());
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(17).build()));
        mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(getBitmapDescriptor(R.mipmap.start, "排")).zIndex(17));
    }
}
