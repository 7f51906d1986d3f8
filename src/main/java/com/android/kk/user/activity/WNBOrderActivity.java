/*
 * Runs the order screen for a help request: it shows the destination address and phone on a map,
 * turns edits to the service fee into price-quote requests, and lets the user pick a time, a saved
 * address and a coupon before paying. Every network call goes through post with a numeric request
 * id, and httpCallBack switches on that id, so each request method and its callback case must use
 * the same number. The quote kept in mPriceDetailBean gates the pay dialog and the cost-detail
 * screen. The quote and order requests share coupon_id, payType and buyTime, and the three payment
 * paths all end in paySuccess.
 */
package com.android.kk.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.android.kk.user.utils.Utils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.CheckPayPasswordDialog;
import com.android.kk.user.view.ChooseBuyTimeDialog;
import com.android.kk.user.view.ChooseOftenUseAddressDialog;
import com.android.kk.user.view.PayResultDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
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
 * Implements the callbacks of its four dialogs, so a choice made in a dialog comes back here as a
 * method call instead of a return value.
 */
public class WNBOrderActivity extends BaseActivity implements ChooseBuyTimeDialog.OnCBTItemClickListener
        , ChooseOftenUseAddressDialog.OnAddressItemClickListener, PayResultDialog.OnPayResultItemClickListener
        , CheckPayPasswordDialog.OnCheckPayPasswordItemClickListener {
    /**
     * Static handle to the live screen; onDestroy clears it only if it still points to this
     * instance, so a newer instance is not wiped out.
     */
    public static WNBOrderActivity mInstance = null;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.m_map_view)
    MapView mMapView;
    @BindView(R.id.base_end_view)
    RelativeLayout baseEndView;
    @BindView(R.id.end_address_view)
    TextView endAddressView;
    @BindView(R.id.end_phone_view)
    TextView endPhoneView;
    @BindView(R.id.help_me_type_view)
    TextView helpMeTypeView;
    @BindView(R.id.help_time_view)
    TextView helpTimeView;
    @BindView(R.id.plan_order_view)
    TextView planOrderView;
    @BindView(R.id.service_price_view)
    EditText servicePriceView;
    @BindView(R.id.coupons_view)
    EditText couponsView;
    @BindView(R.id.base_price_detail_view)
    LinearLayout basePriceDetailView;
    @BindView(R.id.price_detail_view)
    TextView priceDetailView;
    /**
     * Coordinates of the destination, copied in by setAddressInfo and used for the map marker, the
     * order request and the cost-detail screen.
     */
    private double endLat, endLon;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient = null;
    private MyLocationConfiguration.LocationMode currentMode;
    private BitmapDescriptor currentMarker = null;
    private boolean isFirstLocation = true;//是否是第一次定位
    private SearchAddressBean mSearchAddressBean;
    private ChooseBuyTimeDialog mChooseBuyTimeDialog;
    private PayResultDialog mPayResultDialog;
    private ChooseOftenUseAddressDialog mChooseOftenUseAddressDialog;
    private CheckPayPasswordDialog mCheckPayPasswordDialog;
    private PriceDetailBean mPriceDetailBean;
    /**
     * Payment method code: "1" goes through AppUtils.weixinPay, "2" through the Alipay PayTask,
     * and "3" pays from balance after a pay-password check; "2" is the default until the pay
     * dialog reports a choice.
     */
    private String payType = "2";
    private List<AddressBean> mAddressBeanList = new ArrayList<>();
    private List<AddressBean> mList = new ArrayList<>();
    private AddressBean homeAddressBean, companyAddressBean;
    /**
     * coupon_id is the coupon sent with quote and order requests, while choose_coupon_id remembers
     * the user's pick, so switching back from balance payment (which forces "0") can restore it;
     * "0" means no coupon.
     */
    private String coupon_id = "0", choose_coupon_id = "0";
    /**
     * handler and delayRun debounce the fee field: each edit cancels the pending run and schedules
     * a new one, so only the last edit within 800 ms triggers getCostPost.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getCostPost();
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wnb_order);
        ButterKnife.bind(this);
        // Registration lets onEvent receive posted Bundles; onDestroy unregisters it to match.
        EventBus.getDefault().register(this);
        mInstance = this;
    }


    @Override
    protected void initData() {
        // The address passed in by the caller; it may be absent, and then the address views stay
        // as laid out until an address is chosen.
        mSearchAddressBean = (SearchAddressBean) getIntent().getSerializableExtra("SearchAddressBean");
        if (mSearchAddressBean != null && !TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
            if (!TextUtils.isEmpty(mSearchAddressBean.getContent())) {
                helpMeTypeView.setText("帮我：" + mSearchAddressBean.getContent());
            }
            // This runs before initMap, so mBaiduMap is still null and refreshView returns at
            // once; the map is first drawn when the first location fix arrives.
            setAddressInfo(mSearchAddressBean);
        }
        getPermissions();//获取定位权限
        initMap();
        // Fetches the member profile whose balance and pay-password fields the balance payment
        // path later reads from SPHelper.
        userInfoPost();
        // Requests an initial quote with an empty fee; getOneCoupon may request a second quote
        // once a coupon is applied.
        getCostPost();
        getOneCoupon();
        // Creates each dialog once and reuses it; the instances must exist before any click
        // handler or callback calls show or setInfo on them.
        mChooseBuyTimeDialog = new ChooseBuyTimeDialog(this, "立即前往", 5);
        mChooseBuyTimeDialog.setOnCBTItemClickListener(this);
        mChooseOftenUseAddressDialog = new ChooseOftenUseAddressDialog(this);
        mChooseOftenUseAddressDialog.setOnAddressItemClickListener(this);
        mPayResultDialog = new PayResultDialog(this);
        mPayResultDialog.setOnPayResultItemClickListener(this);
        mCheckPayPasswordDialog = new CheckPayPasswordDialog(this);
        mCheckPayPasswordDialog.setOnCheckPayPasswordItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        servicePriceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1", "12", "120" quickly posts and then removes delayRun twice,
                // so one quote request with "120" is sent 800 ms after the last key.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                handler.postDelayed(delayRun, 800);
            }
        });
    }

    private void userInfoPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        // Request id 6 is handled in httpCallBack, which stores the profile fields in SPHelper.
        post(6, "https://api.example/Member/memberInfo", map);
    }


    /**
     * 收藏的地址
     */
    private void getListPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        // The same endpoint serves all three address lists and the tag selects one: "0" for saved
        // addresses (id 20), "1" for home (id 14), "2" for company (id 16).
        map.put("tag", "0");
        post(20, "https://api.example/Address/index", map);
    }

    /**
     * 家的地址
     */
    private void getHomePost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", "1");
        post(14, "https://api.example/Address/index", map);
    }

    /**
     * 公司的地址
     */
    private void getCompanyPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", "2");
        post(16, "https://api.example/Address/index", map);
    }

    /**
     * 获取一张优惠券
     */
    private void getOneCoupon() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        // Response id 55 applies the returned coupon, or shows the no-coupon text when nothing
        // parses.
        post(55, "https://api.example/Coupon/getCouponOne", map);
    }

    /**
     * Order time in seconds since the epoch; 0 means not chosen, and the quote and order requests
     * then fix it to the current time, after which it is reused unchanged.
     */
    private long buyTime = 0L;

    /**
     * 万能帮的费用明细计算
     */
    private void getCostPost() {
        String servicePrice = servicePriceView.getText().toString();
        try {
            // Rejects a fee above 1000 or one that is not a number, with no request sent; an empty
            // fee passes and is sent as an empty string. Example: "1000" passes, "1000.5" and
            // "12a" do not.
            if (!TextUtils.isEmpty(servicePrice) && Double.parseDouble(servicePrice) > 1000) {
                showToast("服务费用不能超过1000元");
                return;
            }
        } catch (NumberFormatException e) {
            showToast("请输入正确的服务费用");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("server_money", servicePriceView.getText().toString());
        map.put("coupon_id", coupon_id);
        // Dividing by 1000 converts milliseconds to the seconds used by the time dialog's value.
        if (buyTime == 0) {
            buyTime = System.currentTimeMillis() / 1000;
        }
        map.put("server_time", String.valueOf(buyTime));
        // The response (id 36) replaces mPriceDetailBean and refreshes the price label and the
        // open pay dialog.
        post(36, "https://api.example/Cost/helpUU", map);
    }

    /**
     * 检查支付密码
     */
    private void getCheckPayPasswordPost(String pay_password) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("pay_password", pay_password);
        post(29, "https://api.example/Member/checkPassWord", map);
    }

    @Override
    public void onCBTItemClick(String buyText, long buyTime) {
        helpTimeView.setText(buyText);
        // Stores the picked time before requesting a new quote, so the quote reflects it.
        this.buyTime = buyTime;
        getCostPost();
    }

    /**
     * 立即支付，创建订单接口
     */
    private void getPayPost() {
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("coupon_id", coupon_id);
        // The charged price comes from the last quote rather than from local arithmetic, so the
        // order matches what the user saw.
        map.put("price", mPriceDetailBean.getAmount());
        map.put("cate_name", mSearchAddressBean.getCateName());
        map.put("content", mSearchAddressBean.getContent());
        // AppUtils.getAddress joins the displayed address with the detail text and address number
        // into the single address field.
        String address = AppUtils.getAddress(endAddressView.getText().toString(), mSearchAddressBean.getDetailAddress()
                , mSearchAddressBean.getAddressNo());
        map.put("address", address);
        map.put("mobile", endPhoneView.getText().toString());
        map.put("lon", String.valueOf(endLon));
        map.put("lat", String.valueOf(endLat));
        map.put("server_money", servicePriceView.getText().toString());
        if (buyTime == 0) {
            buyTime = System.currentTimeMillis() / 1000;
        }
        map.put("uu_time", String.valueOf(buyTime));
        map.put("pay_type", payType);
        map.put("need_time", "0");
        // An empty name is sent as "" so the key is always present.
        if (!TextUtils.isEmpty(mSearchAddressBean.getName())) {
            map.put("username", mSearchAddressBean.getName());
        } else {
            map.put("username", "");
        }
        post(37, "https://api.example/Pay/atOncePayHelpUU", map);
    }

    @Override
    public void onPayResultItemClick(String payType, boolean isRefresh) {
        this.payType = payType;
        // A refresh only re-quotes: card methods restore the chosen coupon and balance payment
        // drops it, then the new quote reaches the still-open dialog through the id 36 callback.
        if (isRefresh) {//是否需要刷新价格
            switch (Integer.parseInt(payType)) {
                case 1:
                    coupon_id = choose_coupon_id;
                    break;
                case 2:
                    coupon_id = choose_coupon_id;
                    break;
                case 3:
                    coupon_id = "0";
                    break;
            }
            getCostPost();
            return;
        }
        // Guards against a double tap that would create two orders.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if ("3".equals(payType)) {
            // Balance and amount are parsed as floats and default to 0 when empty. Example:
            // balance "20.5" and amount "25" gives 20.5 < 25, so the toast is shown and nothing is
            // charged.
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
            // An empty stored pay password sends the user to set one instead of showing the
            // password dialog.
            if (TextUtils.isEmpty(SPHelper.getString(this, "cipher"))) {
                startActivity(new Intent(this, UpdatePayPasswordActivity.class));
                return;
            }
            // The entered password arrives in onCheckPayPasswordItemClick, and only a successful
            // check (id 29) creates the order.
            mCheckPayPasswordDialog.show();
        } else if ("2".equals(payType)) {//支付宝支付
            getPayPost();
        } else if ("1".equals(payType)) {//微信支付
            getPayPost();
        }
    }

    @Override
    public void onCheckPayPasswordItemClick(String code) {
        getCheckPayPasswordPost(code);
    }


    /**
     * 判断余额是否显示
     */
    private boolean yueIsShow() {
        // Balance is offered only when the fee field is empty and no coupon is set. Example: fee
        // "" with coupon_id "0" gives true; coupon_id "15" gives false.
        boolean isShowYue = true;
        if (!TextUtils.isEmpty(servicePriceView.getText().toString())) {
            isShowYue = false;
        }
        if (!TextUtils.isEmpty(coupon_id) && !"0".equals(coupon_id)) {
            isShowYue = false;
        }
        return isShowYue;
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // Dismisses the progress dialog for every response, including ids that showed none.
        cancelProgressDialog();
        switch (requestId) {
            case 6:
                // 900 is the only response code handled as success; any other code shows returnStr
                // as a toast.
                if (responseCode == 900) {
                    LoginBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<LoginBean>() {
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
                    // These stored values feed the balance checks in onPayResultItemClick.
                    SPHelper.setString(this, "cipher", mBean.getPay_password());
                } else {
                    showToast(returnStr);
                }
                break;
            case 20:
                if (responseCode == 900) {
                    // Replaces the saved-address list; onResume requests it again, so the address
                    // dialog sees fresh data.
                    mAddressBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<AddressBean>>() {
                    });
                } else {
                    showToast(returnStr);
                }
                break;
            case 14:
                if (responseCode == 900) {
                    // A null result returns early, leaving the previous value null; the address
                    // dialog is given whatever is stored.
                    homeAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {
                    });
                    if (homeAddressBean == null) {
                        return;
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case 16:
                if (responseCode == 900) {
                    companyAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {
                    });
                    if (companyAddressBean == null) {
                        return;
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case 55:
                if (responseCode == 900) {
                    ConponsBean mConponsBean = JsonUtil.fromJson(returnStr, new TypeReference<ConponsBean>() {
                    });
                    if (mConponsBean == null) {
                        couponsView.setText("暂无优惠券");
                        return;
                    }
                    // Applies the coupon to both ids and re-quotes, so the displayed price
                    // includes the discount.
                    coupon_id = mConponsBean.getId();
                    choose_coupon_id = coupon_id;
                    couponsView.setText("已优惠" + mConponsBean.getMoney() + " 元 ");
                    getCostPost();
                } else {
                    showToast(returnStr);
                }
                break;
            case 29:
                if (responseCode == 900) {
                    // Password accepted, so the order is created with the current payType.
                    getPayPost();
                } else {
                    showToast(returnStr);
                }
                break;
            case 36:
                if (responseCode == 900) {
                    mPriceDetailBean = JsonUtil.fromJson(returnStr, new TypeReference<PriceDetailBean>() {
                    });
                    if (mPriceDetailBean == null) {
                        return;
                    }
                    priceDetailView.setText("¥" + mPriceDetailBean.getAmount());
                    // Updates the dialog only while it is open; otherwise the next tap on the
                    // order button reads the new quote.
                    if (mPayResultDialog.isShowing()) {
                        mPayResultDialog.setInfo(mPriceDetailBean, yueIsShow());
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case 37:
                if (responseCode == 900) {
                    // The order response body is the payment payload, handled by payType.
                    setPayStatus(returnStr);
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    private void setPayStatus(String returnStr) {
        // Non-empty payloads are passed to the matching payment SDK; balance payment and empty
        // payloads finish at once.
        if (!TextUtils.isEmpty(returnStr)) {
            if ("1".equals(payType)) {
                //微信支付
                AppUtils.weixinPay(this, returnStr, true);
            } else if ("2".equals(payType)) {
                //支付宝支付
                pay(returnStr);
            } else if ("3".equals(payType)) {
                paySuccess("支付成功");
            }
        } else {
            paySuccess("支付成功");
        }
    }

    private void paySuccess(String str) {
        showToast(str);
        // Every payment outcome leaves this screen for the order list.
        startActivity(new Intent(this, MyOrderActivity.class));
        finish();
    }

    /**
     * 调用支付宝APP
     */
    private void pay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and hands
        // the result to mHandler for main-thread handling.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask aliPay = new PayTask(WNBOrderActivity.this);
                // 调用支付接口，获取支付结果
                String result = aliPay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // what = 1 is the only message mHandler acts on.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                Log.i("TAG", "payresult:" + payResult.toString());
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // "9000" reports success and "6001" cancellation; any other status is treated as
                // failure, and all three still call paySuccess with a different toast.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    paySuccess("支付成功");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    paySuccess("支付取消");
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Log.i("TAG", "错误码:" + resultStatus);
                    paySuccess("支付失败");
                }
            }
        }
    };

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Removes the child at index 1 of the map view, which this code treats as the logo.
        mMapView.removeViewAt(1);//移除百度logo
        mMapView.showZoomControls(false);//隐藏按钮
        mMapView.showZoomControls(false);
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener only reacts to the first usable fix; see mListener.
        mLocationClient.registerLocationListener(mListener); // 注册监听函数
        initLocation();
        mLocationClient.start();
        mBaiduMap.setMyLocationEnabled(true);
        currentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(currentMode, true, currentMarker));
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
        // A span of 0 asks for one fix rather than periodic updates.
        int span = 0;//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(span);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 定位SDK监听用户自己坐标
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null results and server errors; after the first good fix isFirstLocation stays
            // false, so later fixes never redraw.
            if (location != null
                    && location.getLocType() != BDLocation.TypeServerError
                    && isFirstLocation) { // 代表是第一次定位
                isFirstLocation = false;
                // Redraws around the destination coordinates, not the device position; the fix
                // only signals that the map is ready.
                refreshView();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume(); //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        // Reloading the three address lists on each resume keeps the address dialog current after
        // the user edits addresses elsewhere.
        getListPost();
        getHomePost();
        getCompanyPost();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here ends location work while the screen is hidden; onDestroy stops it again
        // and unregisters the listener.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();//在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy(); //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mListener);
        MapView.setMapCustomEnable(false);
        EventBus.getDefault().unregister(this);
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor(int imageResurce, String text) {
        // Builds the marker by inflating a small layout, filling in its image and text, and
        // rendering it to a bitmap for the map SDK.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_location, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        imageView.setBackgroundResource(imageResurce);
        textView.setText(text);
        //将View转换为Bitmap
        Bitmap bitmap = Utils.getViewBitmap(view);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    @OnClick({R.id.back_view, R.id.base_end_view, R.id.end_often_address_view, R.id.help_time_view, R.id.coupons_view
            , R.id.plan_order_view, R.id.base_price_detail_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.base_end_view:
                // Packs the current address, stored start contact and coordinates into the bean
                // with jump type 7, so the search screen opens on the present destination.
                mSearchAddressBean.setAddress(endAddressView.getText().toString());
                //需要传递地址，传递城市
                mSearchAddressBean.setName(mSearchAddressBean.getAddressBwsqBean().getStartName());
                mSearchAddressBean.setPhone(mSearchAddressBean.getAddressBwsqBean().getBwsqStartPhone());
                mSearchAddressBean.setLat(endLat);
                mSearchAddressBean.setLon(endLon);
                mSearchAddressBean.setJumpType(7);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "万能帮")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.end_often_address_view:
                mChooseOftenUseAddressDialog.show();
                // Shows the dialog first and then fills it with the lists loaded by the address
                // requests.
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
                break;
            case R.id.help_time_view:
                mChooseBuyTimeDialog.show();
                break;
            case R.id.coupons_view:
                // Passes the current coupon so the list can mark it; the chosen coupon comes back
                // through onEvent.
                startActivity(new Intent(this, CouponsListActivity.class).putExtra("coupon_id", coupon_id));
                break;
            case R.id.plan_order_view://计算费用接口，弹出dialog，支付
                // Repeats the fee check from getCostPost so an invalid fee cannot open the pay
                // dialog.
                String servicePrice = servicePriceView.getText().toString();
                try {
                    if (!TextUtils.isEmpty(servicePrice) && Double.parseDouble(servicePrice) > 1000) {
                        showToast("服务费用不能超过1000元");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的服务费用");
                    return;
                }
                // A quote is required because the dialog shows its amount.
                if (mPriceDetailBean == null) {
                    showToast("费用明细计算失败，请重试");
                    return;
                }
                mPayResultDialog.show();
                mPayResultDialog.setInfo(mPriceDetailBean, yueIsShow());
                break;

            // Opens the cost breakdown with the quote and destination, using cost jump type 4.
            case R.id.base_price_detail_view:
                if (mPriceDetailBean == null) {
                    showToast("费用明细计算失败，请重试");
                    return;
                }
                //费用明细
                startActivity(new Intent(this, CostDetailActivity.class).putExtra("endLat", endLat)
                        .putExtra("endLon", endLon).putExtra("costJumpType", 4).putExtra("PriceDetailBean", mPriceDetailBean));
                break;
        }
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        // Copies the saved address into the shared bean so a later order uses its fields.
        mSearchAddressBean.setAddress(mAddressBean.getAddress());
        mSearchAddressBean.setDetailAddress(mAddressBean.getComplete_address());
        mSearchAddressBean.setAddressNo(mAddressBean.getAddress_no());
        mSearchAddressBean.setName(mAddressBean.getUsername());
        mSearchAddressBean.setPhone(mAddressBean.getMobile());
        // Latitude and longitude arrive as strings; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        mSearchAddressBean.setLat(Double.parseDouble(mAddressBean.getLat()));
        mSearchAddressBean.setLon(Double.parseDouble(mAddressBean.getLon()));
        setAddressInfo(mSearchAddressBean);
    }

    /**
     * 接收选择的地址和优惠券
     *
     * @param bundle
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        // Each key is checked on its own, so one Bundle can carry an address, a coupon change or
        // both.
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        if (getSearchAddressBean != null) {
            mSearchAddressBean = getSearchAddressBean;
            setAddressInfo(mSearchAddressBean);
        }
        String noUse = bundle.getString("noUse");
        // Any non-empty "noUse" clears the coupon and re-quotes without it.
        if (!TextUtils.isEmpty(noUse)) {
            coupon_id = "0";
            choose_coupon_id = coupon_id;
            couponsView.setText("暂不使用优惠券");
            getCostPost();
        }
        // Runs after the noUse check, so if both keys are present the coupon from "money" and
        // "coupon_id" wins.
        String money = bundle.getString("money");
        if (!TextUtils.isEmpty(money)) {
            coupon_id = bundle.getString("coupon_id");
            choose_coupon_id = coupon_id;
            couponsView.setText("已优惠" + money + " 元 ");
            couponsView.setText("已优惠" + money + " 元 ");
            getCostPost();
        }
    }

    /**
     * 显示地址信息并刷新地图
     *
     * @param mBean
     */
    private void setAddressInfo(SearchAddressBean mBean) {
        // Shows the phone view, which may start hidden, whenever an address is set.
        endAddressView.setText(mBean.getAddress());
        endPhoneView.setVisibility(View.VISIBLE);
        endPhoneView.setText(mBean.getPhone());
        // Stores the coordinates before refreshView, which reads them.
        endLat = mBean.getLat();
        endLon = mBean.getLon();
        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * 刷新地图
     */
    private void refreshView() {
        // Skips drawing until the map exists and reports a status.
        if (mBaiduMap == null || mBaiduMap.getMapStatus() == null) {
            return;
        }
        // Clearing first keeps one marker on the map after repeated address changes.
        mBaiduMap.clear();
        LatLng ll = new LatLng(endLat, endLon);
        // Centers on the destination at zoom level 17.
        MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(17).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // The marker is the start icon with the text "帮", rendered by getBitmapDescriptor.
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(R.mipmap.start, "帮");
        OverlayOptions ooa = new MarkerOptions().position(ll).icon(bitmapDescriptor).zIndex(17)
                .draggable(true);
        mBaiduMap.addOverlay(ooa);
    }

}
