/*
 * Builds a designated-driver help order. The user picks a start and an end address, may enter a
 * service fee and a coupon, sees the computed cost and then pays, which creates the order. The
 * addresses live in mSearchAddressBean, which goes to SearchAddressActivity on each pick and comes
 * back over EventBus. Every address change redraws the route and asks for the cost again. The cost
 * request and the pay request share the parameters from getCostParams, and both are sent through
 * BaseOrderActivity's helpers.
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
import com.android.kk.user.bean.AddressBwsqBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.utils.AppUtils;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 万能帮-代驾下单：开始和结束地址、时间、服务费、优惠券，计算费用后创建订单并支付。
 * 控件由 WnbDriverOrderActivity_ViewBinding 绑定
 */
public class WnbDriverOrderActivity extends BaseOrderActivity {
    MapView mMapView;
    TextView distanceView;
    TextView helpMeView;
    EditText startAddressView;
    TextView startPhoneView;
    RelativeLayout baseStartView;
    EditText endAddressView;
    TextView endPhoneView;
    RelativeLayout baseEndView;
    TextView helpTimeView;
    EditText couponsView;
    EditText servicePriceView;
    TextView priceDetailView;
    LinearLayout basePriceDetailView;
    TextView planOrderView;
    ImageView backView;
    /**
     * Carries the request's category and content plus the address bean. initData makes sure that
     * neither this bean nor its address bean is null, and later methods rely on that without
     * checking.
     */
    private SearchAddressBean mSearchAddressBean;

    public WnbDriverOrderActivity() {
        super(38, 39);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wnb_driver_order);
        ButterKnife.bind(this);
        // Registered here so that onEvent receives the address picks and coupons sent back while
        // this screen is open.
        EventBus.getDefault().register(this);//BaseActivity.onDestroy 注销
    }

    @Override
    protected void initData() {
        mSearchAddressBean = (SearchAddressBean) getIntent().getSerializableExtra("SearchAddressBean");
        if (mSearchAddressBean == null) {
            mSearchAddressBean = new SearchAddressBean();
        }
        if (mSearchAddressBean.getAddressBwsqBean() == null) {
            mSearchAddressBean.setAddressBwsqBean(new AddressBwsqBean());
        }
        if (!TextUtils.isEmpty(mSearchAddressBean.getContent())) {
            helpMeView.setText("帮我：" + mSearchAddressBean.getContent());
        }
        // The order views go to the base class first. The cost request then goes out even with an
        // empty fee field, because an empty fee counts as 0 and passes checkServicePrice.
        initOrderViews(mMapView, couponsView, priceDetailView, helpTimeView);
        setAddressInfo();
        userInfoPost();
        getCostPost();
        getOneCoupon();
        initDialogs("立即前往", 6);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Called after super.initEvent so the base wiring stays in place, then the fee field is
        // registered with the base class's cost watcher.
        addCostWatcher(servicePriceView);
    }

    /**
     * 服务费用，输入不是数字时为-1
     */
    private double getServicePrice() {
        String servicePrice = servicePriceView.getText().toString().trim();
        // An empty field means no fee, so it counts as valid.
        if (TextUtils.isEmpty(servicePrice)) {
            return 0;
        }
        try {
            return Double.parseDouble(servicePrice);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 服务费用是否可用，不可用时提示
     */
    private boolean checkServicePrice() {
        double servicePrice = getServicePrice();
        // Negative input and unparsable input both end up here: "-5" parses to -5, and "abc"
        // returns -1.
        if (servicePrice < 0) {
            showToast("请输入正确的服务费用");
            return false;
        }
        // The upper bound is inclusive: "1000" passes and "1000.5" is refused.
        if (servicePrice > 1000) {
            showToast("服务费用不能超过1000元");
            return false;
        }
        return true;
    }

    /**
     * 费用计算和下单共用的参数
     */
    private Map<String, String> getCostParams() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        Map<String, String> map = getBaseCostParams();
        // Sent as typed, so an empty field sends an empty string rather than the 0 that
        // getServicePrice uses.
        map.put("server_money", servicePriceView.getText().toString().trim());
        map.put("start_lat", String.valueOf(mBean.getStartLat()));
        map.put("start_lon", String.valueOf(mBean.getStartLon()));
        map.put("end_lat", String.valueOf(mBean.getEndLat()));
        map.put("end_lon", String.valueOf(mBean.getEndLon()));
        return map;
    }

    /**
     * 代驾的费用明细计算
     */
    @Override
    protected void getCostPost() {
        // An invalid fee shows a toast and sends no request.
        if (!checkServicePrice()) {
            return;
        }
        postCost("https://api.example/Cost/helpDrive", getCostParams());
    }

    /**
     * 立即支付，创建订单接口
     */
    @Override
    protected void getPayPost() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        // Starts from the cost parameters, so the order is created with the same fee text and
        // coordinates as the cost request.
        Map<String, String> map = getCostParams();
        map.put("cate_name", mSearchAddressBean.getCateName());
        map.put("content", mSearchAddressBean.getContent());
        map.put("start_address", AppUtils.getAddress(mBean.getBwsqStartAddress(), mBean.getStartAddressDetail()
                , mBean.getStartAddressNo()));
        map.put("end_address", AppUtils.getAddress(mBean.getBwsqEndAddress(), mBean.getEndAddressDetail()
                , mBean.getEndAddressNo()));
        // The contact phone and the name both come from the start address.
        map.put("mobile", mBean.getBwsqStartPhone());
        map.put("username", TextUtils.isEmpty(mBean.getStartName()) ? "" : mBean.getStartName());
        postPay("https://api.example/Pay/atOncePayHelpDrive", map);
    }

    /**
     * 判断余额是否显示：填写了服务费或使用了优惠券时不显示
     */
    @Override
    protected boolean yueIsShow() {
        // Any fee text, even spaces, hides the balance, because this check does not trim.
        return TextUtils.isEmpty(servicePriceView.getText().toString()) && super.yueIsShow();
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_start_view:
                // Jump type 7 marks a start pick and 8 an end pick. onEvent accepts a returned
                // bean only when it has one of these types.
                mSearchAddressBean.setJumpType(7);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "帮忙")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.base_end_view:
                mSearchAddressBean.setJumpType(8);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "帮忙")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.plan_order_view://弹出支付dialog
                // The checks run in the order start, end, fee, and only the first failure is
                // shown.
                if (TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqStartAddress())) {
                    showToast("请选择开始地址");
                    return;
                }
                if (TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqEndAddress())) {
                    showToast("请选择结束地址");
                    return;
                }
                if (checkServicePrice()) {
                    showPayDialog();
                }
                break;
            case R.id.base_price_detail_view:
                // checkPriceDetail is a base-class check. The detail screen gets the coordinates
                // of both ends, the shown distance text and the last cost result.
                if (!checkPriceDetail()) {
                    return;
                }
                //费用明细
                AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
                startActivity(new Intent(this, CostDetailActivity.class).putExtra("startLat", mBean.getStartLat())
                        .putExtra("startLon", mBean.getStartLon()).putExtra("endLat", mBean.getEndLat())
                        .putExtra("endLon", mBean.getEndLon()).putExtra("costJumpType", 5)
                        .putExtra("distance", distanceView.getText().toString())
                        .putExtra("PriceDetailBean", mPriceDetailBean));
                break;
            default:
                super.onViewClicked(view);
                break;
        }
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        // mIsStart, kept by the base class, decides whether the chosen saved address fills the
        // start or the end.
        setOftenAddress(mSearchAddressBean.getAddressBwsqBean(), mAddressBean, mIsStart);
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的开始、结束地址和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        // A bundle may carry an address pick, a coupon, or both. A bean without an address bean,
        // or with a jump type other than 7 or 8, is ignored here.
        if (getSearchAddressBean != null && getSearchAddressBean.getAddressBwsqBean() != null
                && (getSearchAddressBean.getJumpType() == 7 || getSearchAddressBean.getJumpType() == 8)) {
            // The returned bean replaces the whole current one, including its content and
            // category.
            mSearchAddressBean = getSearchAddressBean;
            setAddressInfo();
            getCostPost();
        }
        // Runs for every bundle, whether or not it carried an address.
        setCouponInfo(bundle);
    }

    /**
     * 显示开始、结束地址和距离，并刷新地图
     */
    private void setAddressInfo() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        boolean hasStart = !TextUtils.isEmpty(mBean.getBwsqStartAddress());
        boolean hasEnd = !TextUtils.isEmpty(mBean.getBwsqEndAddress());
        startAddressView.setText(mBean.getBwsqStartAddress());
        startPhoneView.setText(mBean.getBwsqStartPhone());
        endAddressView.setText(mBean.getBwsqEndAddress());
        endPhoneView.setText(mBean.getBwsqEndPhone());
        // An end with no address text is passed as null, so its coordinates are not used for the
        // route.
        setRouteInfo(distanceView, hasStart ? new LatLng(mBean.getStartLat(), mBean.getStartLon()) : null, "起"
                , hasEnd ? new LatLng(mBean.getEndLat(), mBean.getEndLon()) : null, "终", false);
    }
}
