/*
 * Order form for the send-for-me and fetch-for-me services, chosen by mChooseType (1 send, 2
 * fetch). Both end addresses with their contacts, the goods type, time, urgency, insurance, tip,
 * remark and coupon feed a server-calculated price, and paying creates the order. Both addresses
 * live in the AddressBwsqBean inside mSearchAddressBean. The search page returns them through
 * EventBus with jumpType 2–5 and may also reopen this screen; setOrderInfo handles the first
 * intent and any later one alike. Every price-relevant change calls getCostPost. getCostParams is
 * shared with the order request so both use the same values.
 */
package com.android.kk.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.android.kk.user.view.ChooseValuntionDialog;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帮我送/帮我取下单：两端地址和联系人、物品类型、时间、加急、保价、小费、备注、优惠券，计算费用后创建订单并支付。
 * 控件由 BWSQOrderActivity_ViewBinding 绑定。Manifest 中为 singleTop：地址选择页在两端地址都有时
 * 会再次打开本页，由 onNewIntent 接收
 */
public class BWSQOrderActivity extends BaseOrderActivity implements ChooseValuntionDialog.OnValuntionItemClickListener {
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
    private SearchAddressBean mSearchAddressBean;
    /**
     * Read from the "chooseType" extra and sent to the server as mChooseType + 1, so send becomes
     * 2 and fetch becomes 3.
     */
    private int mChooseType = 1;//1帮我送 2帮我取
    private ChooseValuntionDialog mChooseValuntionDialog;
    /**
     * Stays empty until picked from R.array.bwsq_goods_types, and the pay button refuses to open
     * while it is empty.
     */
    private String mGoodsType = "";
    private String mInsured = "0";//保价 "0" "5" "10"
    private boolean mIsUrgent = false;//加急

    /**
     * Passes 32 and 33 to BaseOrderActivity.
     */
    public BWSQOrderActivity() {
        super(32, 33);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bwsq_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//BaseActivity.onDestroy 注销
    }

    @Override
    protected void initData() {
        // initDialogs runs after setOrderInfo so it gets the type read from the intent: send
        // passes 2, fetch passes 3.
        initOrderViews(mMapView, couponsView, priceDetailView, buyTimeView);
        setOrderInfo(getIntent());
        userInfoPost();
        getOneCoupon();
        initDialogs("立即取件", mChooseType + 1);
        // Created before initEvent, which sets its listener.
        mChooseValuntionDialog = new ChooseValuntionDialog(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mChooseValuntionDialog.setOnValuntionItemClickListener(this);
        // Only the tip field is registered here; the other cost inputs recalculate through their
        // own click handlers.
        addCostWatcher(aTipView);
    }

    /**
     * 地址选择页在两端地址都有时会再次打开本页(singleTop)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the first ones.
        setIntent(intent);
        setOrderInfo(intent);
    }

    /**
     * 读取送/取类型和两端地址
     */
    private void setOrderInfo(Intent intent) {
        // A later intent without the bean keeps the current one; an empty bean is created only
        // when there is none yet.
        SearchAddressBean mBean = (SearchAddressBean) intent.getSerializableExtra("SearchAddressBean");
        if (mBean != null) {
            mSearchAddressBean = mBean;
        } else if (mSearchAddressBean == null) {
            mSearchAddressBean = new SearchAddressBean();
        }
        // Ensures the inner bean exists, because every other method reads it without a null check.
        if (mSearchAddressBean.getAddressBwsqBean() == null) {
            mSearchAddressBean.setAddressBwsqBean(new AddressBwsqBean());
        }
        // Defaults to the current type, so an intent without the extra leaves the type unchanged.
        mChooseType = intent.getIntExtra("chooseType", mChooseType);
        startView.setText(mChooseType == 1 ? "送" : "取");
        endView.setText("收");
        timeTypeView.setText(mChooseType == 1 ? "送货时间" : "取货时间");
        setAddressInfo();
        getCostPost();
    }

    /**
     * 小费是否为空或数字
     */
    private boolean isTipMoney() {
        // Empty counts as valid; "5" is valid, while "-2" and "abc" are not.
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
        Map<String, String> map = getBaseCostParams();
        // The type sent is one more than mChooseType: 2 for send, 3 for fetch.
        map.put("type", String.valueOf(mChooseType + 1));
        map.put("start_lat", String.valueOf(mBean.getStartLat()));
        map.put("start_lon", String.valueOf(mBean.getStartLon()));
        map.put("end_lat", String.valueOf(mBean.getEndLat()));
        map.put("end_lon", String.valueOf(mBean.getEndLon()));
        map.put("tip", aTipView.getText().toString().trim());
        map.put("insured", mInsured);
        map.put("urgent", mIsUrgent ? "1" : "0");
        return map;
    }

    /**
     * 帮我送/取的费用明细计算
     */
    @Override
    protected void getCostPost() {
        // An invalid tip shows a toast and no request is sent, on every call.
        if (!isTipMoney()) {
            showToast("请输入正确的小费");
            return;
        }
        postCost("https://api.example/Cost/helpSend", getCostParams());
    }

    /**
     * 立即支付，创建订单接口
     */
    @Override
    protected void getPayPost() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        // Builds on the cost parameters, so the order carries the same type, coordinates, tip,
        // insurance and urgency as the shown price.
        Map<String, String> map = getCostParams();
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
        postPay("https://api.example/Pay/atOncePayHelpSend", map);
    }

    @Override
    public void onValuntionItemClick(String valuntionTypeText, String valuntionType) {
        // valuntionType is sent unchanged as the insured value, e.g. "5".
        mInsured = valuntionType;
        valuntionView.setText(valuntionTypeText);
        getCostPost();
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
            case R.id.base_start_view:
                // The jump type tells the search page which end is being edited and lets onEvent
                // accept the result. Send uses 2 for the start and 3 for the end; fetch uses 4 and
                // 5.
                mSearchAddressBean.setJumpType(mChooseType == 1 ? 2 : 4);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", mChooseType == 1 ? "送货" : "取货")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.base_end_view:
                mSearchAddressBean.setJumpType(mChooseType == 1 ? 3 : 5);
                startActivity(new Intent(this, SearchAddressActivity.class).putExtra("title", "收货")
                        .putExtra("SearchAddressBean", mSearchAddressBean));
                break;
            case R.id.goods_type_view:
                final String[] goodsTypes = getResources().getStringArray(R.array.bwsq_goods_types);
                // which is an index into the same array, so the stored goods type equals the text
                // shown.
                new AlertDialog.Builder(this).setTitle("物品类型").setItems(goodsTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGoodsType = goodsTypes[which];
                        goodsTypeView.setText(mGoodsType);
                    }
                }).show();
                break;
            case R.id.jiaji_view://加急
                // Toggles on each tap. The selected state and colour follow the flag, and the
                // price is recalculated because urgent is a cost parameter.
                mIsUrgent = !mIsUrgent;
                jiajiView.setSelected(mIsUrgent);
                jiajiView.setTextColor(getResources().getColor(mIsUrgent ? R.color.main_color : R.color.color_999));
                getCostPost();
                break;
            case R.id.valuntion_view:
                mChooseValuntionDialog.show();
                break;
            case R.id.plan_order_view://弹出支付dialog
                // Goods type is needed only for the order, not the price, so it is checked here
                // rather than in getCostPost.
                if (TextUtils.isEmpty(mGoodsType)) {
                    showToast("请选择物品类型");
                    return;
                }
                if (!isTipMoney()) {
                    showToast("请输入正确的小费");
                    return;
                }
                showPayDialog();
                break;
            case R.id.base_price_detail_view:
                if (!checkPriceDetail()) {
                    return;
                }
                //费用明细
                AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
                // costJumpType is mChooseType (1 or 2); the buy and queue screens use 0 and 3.
                startActivity(new Intent(this, CostDetailActivity.class).putExtra("startLat", mBean.getStartLat())
                        .putExtra("startLon", mBean.getStartLon()).putExtra("endLat", mBean.getEndLat())
                        .putExtra("endLon", mBean.getEndLon()).putExtra("costJumpType", mChooseType)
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
        // mIsStart from the base class picks which end of the inner bean the often-used address
        // fills.
        setOftenAddress(mSearchAddressBean.getAddressBwsqBean(), mAddressBean, mIsStart);
        setAddressInfo();
        getCostPost();
    }

    /**
     * 接收选择的地址(地址选择页同时会以 onNewIntent 再次打开本页)和优惠券
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        // Accepts only this screen's jump types 2–5 with an inner bean present, then replaces the
        // whole bean, both ends included.
        if (getSearchAddressBean != null && getSearchAddressBean.getAddressBwsqBean() != null
                && getSearchAddressBean.getJumpType() >= 2 && getSearchAddressBean.getJumpType() <= 5) {
            mSearchAddressBean = getSearchAddressBean;
            setAddressInfo();
            getCostPost();
        }
        setCouponInfo(bundle);
    }

    /**
     * 显示两端地址和距离，并刷新地图
     */
    private void setAddressInfo() {
        AddressBwsqBean mBean = mSearchAddressBean.getAddressBwsqBean();
        // An end without an address is passed to setRouteInfo as null.
        boolean hasStart = !TextUtils.isEmpty(mBean.getBwsqStartAddress());
        boolean hasEnd = !TextUtils.isEmpty(mBean.getBwsqEndAddress());
        startAddressView.setText(mBean.getBwsqStartAddress());
        startAddressDetailView.setText(getDetail(mBean.getStartAddressDetail(), mBean.getStartAddressNo()));
        startPhoneView.setText(mBean.getBwsqStartPhone());
        endAddressView.setText(mBean.getBwsqEndAddress());
        endAddressDetailView.setText(getDetail(mBean.getEndAddressDetail(), mBean.getEndAddressNo()));
        endPhoneView.setText(mBean.getBwsqEndPhone());
        // The start marker label is startView's text, "送" or "取", set in setOrderInfo.
        setRouteInfo(distanceView, hasStart ? new LatLng(mBean.getStartLat(), mBean.getStartLon()) : null, startView.getText().toString()
                , hasEnd ? new LatLng(mBean.getEndLat(), mBean.getEndLon()) : null, "收", false);
    }

    /**
     * 详细地址和门牌号
     */
    private String getDetail(String detail, String no) {
        // Joins the parts with a space and trims: "Room" and "301" give "Room 301", only "301"
        // gives "301", and both empty give "".
        return ((TextUtils.isEmpty(detail) ? "" : detail) + " " + (TextUtils.isEmpty(no) ? "" : no)).trim();
    }
}
