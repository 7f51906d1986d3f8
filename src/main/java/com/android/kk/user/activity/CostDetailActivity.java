/*
 * Shows the cost breakdown handed over by an order screen: the total, one list row per info item,
 * an optional distance line, and map markers for the end and, when both start extras exist, the
 * start.
 */
package com.android.kk.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.OrderDetailAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.OrderSonBean;
import com.android.kk.user.bean.PriceDetailBean;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用明细：the order's place on the map, the total and one row per cost item of the
 * PriceDetailBean computed by the order screen. Extras: "PriceDetailBean", "endLat"/"endLon",
 * "costJumpType" (4 = 万能帮), and for two-point orders "startLat"/"startLon" and the "distance"
 * text the order screen shows. The views are bound by the checked-in CostDetailActivity_ViewBinding.
 */
public class CostDetailActivity extends BaseActivity {
    TextureMapView mMapView;
    TextView totalView;
    TextView distanceView;
    ListView listview;
    private BaiduMap mBaiduMap;
    private OrderDetailAdapter mOrderDetailAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cost_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("费用明细");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        mOrderDetailAdapter = new OrderDetailAdapter(this);
        listview.setAdapter(mOrderDetailAdapter);

        // When the extra is missing, the list stays empty and the total is left as laid out.
        PriceDetailBean mPriceDetailBean = (PriceDetailBean) getIntent().getSerializableExtra("PriceDetailBean");
        if (mPriceDetailBean != null) {
            totalView.setText("¥" + mPriceDetailBean.getAmount());
            List<OrderSonBean> mRows = new ArrayList<>();
            // A null info list gives no rows. Each row is the item text plus its price prefixed
            // with "¥", for example price 10 gives "¥10".
            if (mPriceDetailBean.getInfo() != null) {
                for (PriceDetailBean.InfoBean info : mPriceDetailBean.getInfo()) {
                    OrderSonBean row = new OrderSonBean();
                    row.setName(info.getText());
                    row.setValue("¥" + info.getPrice());
                    mRows.add(row);
                }
            }
            mOrderDetailAdapter.setInfoList(mRows);
        }
        // Only orders with a start and an end have a distance.
        String distance = getIntent().getStringExtra("distance");
        if (TextUtils.isEmpty(distance)) {
            distanceView.setVisibility(View.GONE);
        } else {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(distance);
        }
        initMap();
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);//移除百度logo
        mMapView.showZoomControls(false);//隐藏按钮
        // Missing end extras default to 0, 0.
        LatLng end = new LatLng(getIntent().getDoubleExtra("endLat", 0), getIntent().getDoubleExtra("endLon", 0));
        // 万能帮 marks its one address "帮", as its order screen does.
        String endText = getIntent().getIntExtra("costJumpType", 0) == 4 ? "帮" : "终";
        mBaiduMap.clear();
        // The start is drawn only when both keys are present; presence is checked because a value
        // of 0 cannot be told apart from the default.
        if (getIntent().hasExtra("startLat") && getIntent().hasExtra("startLon")) {
            LatLng start = new LatLng(getIntent().getDoubleExtra("startLat", 0), getIntent().getDoubleExtra("startLon", 0));
            mBaiduMap.addOverlay(new MarkerOptions().position(start)
                    .icon(getBitmapDescriptor(R.mipmap.start, "起")).zIndex(17));
        }
        mBaiduMap.addOverlay(new MarkerOptions().position(end)
                .icon(getBitmapDescriptor(R.mipmap.start, endText)).zIndex(17));
        // The camera centres on the end point at zoom 17, even when a start marker is drawn.
        MapStatus mMapStatus = new MapStatus.Builder().target(end).zoom(17).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume, pause and destroy forwarded to it.
        mMapView.onResume();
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
}
