/*
 * Order form for the buy-for-me service. The user picks a buy address (or chooses to buy nearby),
 * a delivery address, a time, a goods price and a tip, and the screen keeps a server-calculated
 * price current before creating and paying the order. Every price-relevant change calls
 * getCostPost: the mode switch, an address returned by the search page through onEvent, an
 * often-used address, and the amount fields. getCostPost sends nothing and clears the shown price
 * until canCost passes. getCostParams feeds both the cost request and the order request, so both
 * use the same values. mIsJJGM removes the buy address from the checks, the parameters, the map
 * and the cost detail screen.
 */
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

import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.utils.AppUtils;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帮我买下单：指定地址购买或就近购买、收货地址、时间、商品价格、小费、优惠券，计算费用后创建订单并支付。
 * 控件由 BWMOrderActivity_ViewBinding 绑定
 */
public class BWMOrderActivity extends BaseOrderActivity {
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
    /**
     * 购买地址(jumpType 0)，以及分类和商品内容
     */
    private SearchAddressBean mSearchAddressBean;
    /**
     * 收货地址(jumpType 1，不能用2-5，否则地址选择页会打开帮我送/取)
     */
    private SearchAddressBean mEndAddressBean = new SearchAddressBean();
    /**
     * True when buying nearby. The buy address is then not required, not sent, not drawn on the
     * map and not passed to the cost detail screen.
     */
    private boolean mIsJJGM;

    /**
     * Passes 30 and 31 to BaseOrderActivity; the send/fetch and queue screens pass 32/33 and
     * 34/35.
     */
    public BWMOrderActivity() {
        super(30, 31);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bwm_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//BaseActivity.onDestroy 注销
    }

    @Override
    protected void initData() {
        // A missing extra gives an empty bean, so later getters on mSearchAddressBean need no null
        // checks.
        mSearchAddressBean = (SearchAddressBean) getIntent().getSerializableExtra("SearchAddressBean");
        if (mSearchAddressBean == null) {
            mSearchAddressBean = new SearchAddressBean();
        }
        // Set here so that the result for the delivery address returns through onEvent with
        // jumpType 1 and lands in mEndAddressBean.
        mEndAddressBean.setJumpType(1);
        if (!TextUtils.isEmpty(mSearchAddressBean.getContent())) {
            helpMeBuyTypeView.setText("帮我买：" + mSearchAddressBean.getContent());
        }
        initOrderViews(mMapView, couponsView, priceDetailView, buyTimeView);
        // Takes the mode from the incoming bean. setJJGM also shows the addresses and asks for a
        // price, which getCostPost skips while no address is set.
        setJJGM(mSearchAddressBean.isJJGM());
        userInfoPost();
        getOneCoupon();
        initDialogs("立即购买", 1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        addCostWatcher(goodsPriceView, aTipView);
    }

    /**
     * 金额输入框是否为空或数字
     */
    private boolean isMoney(EditText editText) {
        // Empty counts as valid, and the empty text is sent as the amount. "12.5" is valid; "-1"
        // and "abc" are not.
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
        // The checks run in order and only the first failure becomes the tip. With no delivery
        // address and a bad tip, only 请选择收货地址 is reported.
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
        Map<String, String> map = getBaseCostParams();
        map.put("goods_price", goodsPriceView.getText().toString().trim());
        map.put("tip", aTipView.getText().toString().trim());
        map.put("is_jjgm", mIsJJGM ? "1" : "0");
        // Nearby buying sends empty start coordinates, even when mSearchAddressBean still holds an
        // earlier address.
        map.put("start_lat", mIsJJGM ? "" : String.valueOf(mSearchAddressBean.getLat()));
        map.put("start_lon", mIsJJGM ? "" : String.valueOf(mSearchAddressBean.getLon()));
        map.put("end_lat", String.valueOf(mEndAddressBean.getLat()));
        map.put("end_lon", String.valueOf(mEndAddressBean.getLon()));
        return map;
    }

    /**
     * 帮我买的费用明细计算
     */
    @Override
    protected void getCostPost() {
        // Called with false so recalculations never toast. Clearing mPriceDetailBean and the text
        // keeps an older price from staying visible after the inputs became invalid.
        if (!canCost(false)) {
            mPriceDetailBean = null;
            priceDetailView.setText("");
            return;
        }
        postCost("https://api.example/Cost/helpBuy", getCostParams());
    }

    /**
     * 立即支付，创建订单接口
     */
    @Override
    protected void getPayPost() {
        // Starts from the cost parameters, so the order is created with the same amounts, mode and
        // coordinates as the shown price.
        Map<String, String> map = getCostParams();
        map.put("cate_name", mSearchAddressBean.getCateName());
        map.put("content", mSearchAddressBean.getContent());
        // In nearby mode the buy address is sent empty; otherwise it is built from address, detail
        // and number.
        map.put("start_address", mIsJJGM ? "" : AppUtils.getAddress(mSearchAddressBean.getAddress()
                , mSearchAddressBean.getDetailAddress(), mSearchAddressBean.getAddressNo()));
        map.put("end_address", AppUtils.getAddress(mEndAddressBean.getAddress(), mEndAddressBean.getDetailAddress()
                , mEndAddressBean.getAddressNo()));
        map.put("mobile", mEndAddressBean.getPhone());
        map.put("username", TextUtils.isEmpty(mEndAddressBean.getName()) ? "" : mEndAddressBean.getName());
        postPay("https://api.example/Pay/atOncePayHelpBuy", map);
    }

    /**
     * 判断余额是否显示：填写了小费或使用了优惠券时不显示
     */
    @Override
    protected boolean yueIsShow() {
        return TextUtils.isEmpty(aTipView.getText().toString()) && super.yueIsShow();
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_address_view://指定地址购买
                setJJGM(false);
                break;
            case R.id.no_choose_address_view://就近购买
                setJJGM(true);
                break;
            case R.id.start_address_view:
                // jumpType 0 marks the search result as the buy address, so onEvent stores it in
                // mSearchAddressBean.
                mSearchAddressBean.setJumpType(0);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "购买")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.base_end_view:
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "收货")
                        .putExtra("SearchAddressBean", mEndAddressBean));
                break;
            case R.id.plan_order_view://弹出支付dialog
                // canCost(true) toasts the first missing input instead of opening the pay dialog.
                if (canCost(true)) {
                    showPayDialog();
                }
                break;
            case R.id.base_price_detail_view:
                // Needs both valid inputs and a price detail before the detail screen opens.
                if (!canCost(true) || !checkPriceDetail()) {
                    return;
                }
                //费用明细，就近购买没有购买地址
                Intent mIntent = new Intent(this, CostDetailActivity.class).putExtra("endLat", mEndAddressBean.getLat())
                        .putExtra("endLon", mEndAddressBean.getLon()).putExtra("costJumpType", 0)
                        .putExtra("PriceDetailBean", mPriceDetailBean).putExtra("distance", distanceView.getText().toString());
                // Nearby orders have no buy point, so only the end coordinates are passed.
                if (!mIsJJGM) {
                    mIntent.putExtra("startLat", mSearchAddressBean.getLat()).putExtra("startLon", mSearchAddressBean.getLon());
                }
                startActivity(mIntent);
                break;
            default:
                super.onViewClicked(view);
                break;
        }
    }

    /**
     * 切换指定地址购买和就近购买
     */
    private void setJJGM(boolean isJJGM) {
        mIsJJGM = isJJGM;
        // The chosen button gets the blue background and main colour and the other turns gray.
        // Nearby mode hides the buy-address row and shows the nearby hint.
        chooseAddressView.setBackgroundResource(isJJGM ? R.drawable.null_gray_all_bg : R.drawable.null_blue_all_bg5);
        chooseAddressView.setTextColor(getResources().getColor(isJJGM ? R.color.color_999 : R.color.main_color));
        noChooseAddressView.setBackgroundResource(isJJGM ? R.drawable.null_blue_all_bg5 : R.drawable.null_gray_all_bg);
        noChooseAddressView.setTextColor(getResources().getColor(isJJGM ? R.color.main_color : R.color.color_999));
        baseView1.setVisibility(isJJGM ? View.GONE : View.VISIBLE);
        jjgmView.setVisibility(isJJGM ? View.VISIBLE : View.GONE);
        // Both calls are needed because the mode changes which points are drawn and what canCost
        // and getCostParams use.
        setAddressInfo();
        getCostPost();
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        // mIsStart, kept by the base class, decides whether the often-used address fills the buy
        // bean or the delivery bean.
        setOftenAddress(mIsStart ? mSearchAddressBean : mEndAddressBean, mAddressBean);
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的购买地址、收货地址和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        // Only jumpType 0 or 1 results belong to this screen and others are ignored, but the
        // coupon part of any bundle is still read below.
        if (getSearchAddressBean != null && (getSearchAddressBean.getJumpType() == 0 || getSearchAddressBean.getJumpType() == 1)) {
            if (getSearchAddressBean.getJumpType() == 0) {
                // The whole bean is replaced, so the category and content later sent with the
                // order come from the returned bean.
                mSearchAddressBean = getSearchAddressBean;
            } else {
                mEndAddressBean = getSearchAddressBean;
            }
            setAddressInfo();
            getCostPost();
        }
        setCouponInfo(bundle);
    }

    /**
     * 显示购买、收货地址和距离，并刷新地图
     */
    private void setAddressInfo() {
        // In nearby mode no buy point is given to setRouteInfo even if the bean has an address, so
        // the map shows only the delivery point.
        boolean hasStart = !mIsJJGM && !TextUtils.isEmpty(mSearchAddressBean.getAddress());
        boolean hasEnd = !TextUtils.isEmpty(mEndAddressBean.getAddress());
        startAddressView.setText(mSearchAddressBean.getAddress());
        endAddressView.setText(mEndAddressBean.getAddress());
        endPhoneView.setText(mEndAddressBean.getPhone());
        setRouteInfo(distanceView, hasStart ? new LatLng(mSearchAddressBean.getLat(), mSearchAddressBean.getLon()) : null, "买"
                , hasEnd ? new LatLng(mEndAddressBean.getLat(), mEndAddressBean.getLon()) : null, "收", true);
    }
}
