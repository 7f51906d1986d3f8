/*
 * Order form for the queue-for-me service. One queue address, a start time, a queue duration and a
 * coupon feed a server-calculated price, and paying creates the order. The queue address comes
 * from the search page (jumpType 6, received in onEvent) or from the often-used list; each change
 * repaints the address text and the map marker and asks for a new price. getCostParams is shared
 * by the cost and order requests. The duration is kept in mQueueMinutes and changed only through
 * ChooseCostTimeDialog.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.view.ChooseCostTimeDialog;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帮我排队下单：排队地址、开始时间、排队时长、优惠券，计算费用后创建订单并支付
 */
public class BWPDOrderActivity extends BaseOrderActivity implements ChooseCostTimeDialog.OnCostTimeItemClickListener {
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
    private SearchAddressBean mSearchAddressBean;
    private ChooseCostTimeDialog mChooseCostTimeDialog;
    /**
     * Stored as total minutes, matching the first text "00天 00小时 30分钟" set in initData.
     */
    private int mQueueMinutes = 30;//默认排队30分钟

    /**
     * Passes 34 and 35 to BaseOrderActivity.
     */
    public BWPDOrderActivity() {
        super(34, 35);
    }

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
        initOrderViews(mMapView, couponsView, priceDetailView, helpTimeView);
        setAddressInfo();
        userInfoPost();
        // The price is requested at once, without first checking that an address is set.
        getCostPost();
        getOneCoupon();
        initDialogs("立即前往", 4);
        // initEvent sets this dialog's listener, so it must exist before initEvent runs.
        mChooseCostTimeDialog = new ChooseCostTimeDialog(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mChooseCostTimeDialog.setOnCostTimeItemClickListener(this);
    }

    /**
     * 费用计算和下单共用的参数
     */
    private Map<String, String> getCostParams() {
        Map<String, String> map = getBaseCostParams();
        map.put("queue_minutes", String.valueOf(mQueueMinutes));
        map.put("lat", String.valueOf(mSearchAddressBean.getLat()));
        map.put("lon", String.valueOf(mSearchAddressBean.getLon()));
        return map;
    }

    /**
     * 帮我排队的费用明细计算
     */
    @Override
    protected void getCostPost() {
        postCost("https://api.example/Cost/helpQueue", getCostParams());
    }

    /**
     * 立即支付，创建订单接口
     */
    @Override
    protected void getPayPost() {
        Map<String, String> map = getCostParams();
        map.put("cate_name", mSearchAddressBean.getCateName());
        map.put("content", mSearchAddressBean.getContent());
        map.put("address", AppUtils.getAddress(mSearchAddressBean.getAddress(), mSearchAddressBean.getDetailAddress()
                , mSearchAddressBean.getAddressNo()));
        map.put("mobile", mSearchAddressBean.getPhone());
        map.put("username", TextUtils.isEmpty(mSearchAddressBean.getName()) ? "" : mSearchAddressBean.getName());
        postPay("https://api.example/Pay/atOncePayHelpQueue", map);
    }

    @Override
    public void onCostTimeItemClick(String costText, int day, int hour, int minute) {
        // Converts the choice to total minutes, e.g. 1 day 2 hours 30 minutes = 1440 + 120 + 30 =
        // 1590. A zero total is refused and the previous duration and text are kept.
        int minutes = day * 24 * 60 + hour * 60 + minute;
        if (minutes <= 0) {
            showToast("请选择排队时长");
            return;
        }
        queueTimeView.setText(costText);
        mQueueMinutes = minutes;
        getCostPost();
    }

    /**
     * Ids not handled in the switch below, such as back, often-used address, time and coupons,
     * fall through to BaseOrderActivity.
     */
    @OnClick({R.id.back_view, R.id.base_end_view, R.id.end_often_address_view, R.id.help_time_view
            , R.id.queue_time_view, R.id.coupons_view, R.id.plan_order_view, R.id.base_price_detail_view})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_end_view:
                // jumpType 6 is the only value onEvent accepts on this screen.
                mSearchAddressBean.setJumpType(6);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "排队")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.queue_time_view:
                mChooseCostTimeDialog.show();
                break;
            case R.id.plan_order_view://弹出支付dialog
                // The address is the only input checked before the pay dialog opens.
                if (TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
                    showToast("请选择排队地址");
                    return;
                }
                showPayDialog();
                break;
            // The queue address goes as the end point with costJumpType 3. No distance is passed,
            // because there is one point.
            case R.id.base_price_detail_view:
                if (!checkPriceDetail()) {
                    return;
                }
                //费用明细
                startActivity(new Intent(this, CostDetailActivity.class).putExtra("endLat", mSearchAddressBean.getLat())
                        .putExtra("endLon", mSearchAddressBean.getLon()).putExtra("costJumpType", 3)
                        .putExtra("PriceDetailBean", mPriceDetailBean));
                break;
            default:
                super.onViewClicked(view);
                break;
        }
    }

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        // There is one address, so the often-used address always fills mSearchAddressBean whatever
        // mIsStart holds.
        setOftenAddress(mSearchAddressBean, mAddressBean);
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的排队地址和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        // Results with other jump types are ignored, but coupon data in the bundle is read either
        // way.
        if (getSearchAddressBean != null && getSearchAddressBean.getJumpType() == 6) {
            mSearchAddressBean = getSearchAddressBean;
            setAddressInfo();
            getCostPost();
        }
        setCouponInfo(bundle);
    }

    /**
     * 显示排队地址并刷新地图
     */
    private void setAddressInfo() {
        endAddressView.setText(mSearchAddressBean.getAddress());
        // The phone line is hidden while no phone is set.
        endPhoneView.setVisibility(TextUtils.isEmpty(mSearchAddressBean.getPhone()) ? View.GONE : View.VISIBLE);
        endPhoneView.setText(mSearchAddressBean.getPhone());
        // The texts always update. The map is redrawn only when it exists and an address is set,
        // so an empty bean leaves the map unchanged.
        if (mBaiduMap == null || TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
            return;
        }
        // clear removes the old marker before the new one is added, and the camera centres on the
        // address at zoom 17.
        mBaiduMap.clear();
        LatLng ll = new LatLng(mSearchAddressBean.getLat(), mSearchAddressBean.getLon());
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(17).build()));
        mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(getBitmapDescriptor(R.mipmap.start, "排")).zIndex(17));
    }
}
