/*
 * Shows one in-progress order on a Baidu map screen: the order details, the assigned rider, and
 * the rider's position. The user can call the rider, cancel the order or complete it. initData
 * reads order_no from the intent and posts the detail request. httpCallBack handles every reply by
 * request id, and a detail reply that carries a rider chains a rider-location request, whose
 * coordinates refreshView draws as a marker. cancel_state comes from the detail reply and decides
 * both the bottom button's label and what its confirm dialog does. A device location fix only
 * recenters the map while isFirstLocation is true, so once the rider's position arrives it keeps
 * the view.
 */
package com.android.kk.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.OrderDetailAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.OnGoingBean;
import com.android.kk.user.bean.RiderLocationBean;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.GlideUtils;
import com.android.kk.user.utils.Utils;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.MyListView;
import com.android.kk.user.view.SwipRefreshViewCommon;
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
import com.garvalio.baseframe.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:进行中的订单详情页面
 */
public class OnGoingOrderActivity extends BaseActivity {
    @BindView(R.id.m_map_view)
    MapView mMapView;
    @BindView(R.id.head_view)
    CircleImageView headView;
    @BindView(R.id.nickname_view)
    TextView nicknameView;
    @BindView(R.id.phone_view)
    TextView phoneView;
    @BindView(R.id.call_view)
    ImageView callView;
    @BindView(R.id.rider_status_view)
    TextView riderStatusView;
    @BindView(R.id.type_view)
    TextView typeView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.order_status_view)
    TextView orderStatusView;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.sw_view)
    SwipRefreshViewCommon swView;
    @BindView(R.id.pay_view)
    TextView payView;
    //声明LocationClient
    private LocationClient mLocationClient = null;
    /**
     * Taken from mMapView in initMap, and shared by refreshView and the location listener, so
     * neither may run before initMap.
     */
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode currentMode;
    private BitmapDescriptor currentMarker = null;
    /**
     * Cleared by whichever comes first, the first usable device fix or the rider location reply;
     * after that, device fixes no longer move the map.
     */
    private boolean isFirstLocation = true;
    /**
     * Stays null until a detail reply includes a rider; the call button ignores clicks while it is
     * null.
     */
    private OnGoingBean.RiderBean mRiderBean;
    private String order_no;
    private OrderDetailAdapter mOrderDetailAdapter;
    /**
     * Holds whichever point the map was last centered on: first the device fix, then the rider
     * position, which overwrites it.
     */
    private double endLat, endLon;
    /**
     * 999 matches no case in either switch, so the bottom button does nothing until a detail reply
     * sets a real state.
     */
    private int cancel_state = 999;

    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, because the binding looks the
        // views up in the window's content.
        setContentView(R.layout.activity_ongoing_order);
        ButterKnife.bind(this);
        // Registering lets onEvent receive Bundle posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // order_no is sent by both the detail and the complete requests and is passed to the
        // cancel screen.
        order_no = getIntent().getStringExtra("order_no");
        getOrderDetailPost();
        mOrderDetailAdapter = new OrderDetailAdapter(this);
        listview.setAdapter(mOrderDetailAdapter);
        getPermissions();
        initMap();
    }

    /**
     * Request id 41 ties the reply to the detail case in httpCallBack; pull-to-refresh also calls
     * this.
     */
    private void getOrderDetailPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("order_no", order_no);
        post(41, "https://api.server.example/Order/show", map);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        // The spinner is stopped for every reply, not only detail replies, so a refresh never
        // stays stuck.
        swView.setRefreshing(false);
        switch (requestId) {
            case 41://订单详情
                if (responseCode == 900) {
                    OnGoingBean mBean = JsonUtil.fromJson(returnStr, new TypeReference<OnGoingBean>() {
                    });
                    // A reply that fails to parse returns from the whole callback and leaves the
                    // screen as it was.
                    if (mBean == null) {
                        return;
                    }
                    typeView.setText(mBean.getType_name());
                    if (typeView.getText().toString().contains("买")) {
                        payView.setVisibility(View.GONE);
                    } else {
                        payView.setVisibility(View.GONE);
                    }
                    riderStatusView.setText(mBean.getFlow());
                    statusView.setText("服务状态：" + mBean.getFlow());
                    //0、1:可取消订单 2:可完成订单
                    if (!TextUtils.isEmpty(mBean.getCancel_state())) {
                        cancel_state = Integer.parseInt(mBean.getCancel_state());
                        switch (cancel_state) {
                            case 0:
                                orderStatusView.setText("取消订单");
                                break;
                            case 1:
                                orderStatusView.setText("取消订单");
                                break;
                            case 2:
                                orderStatusView.setText("完成订单");
                                break;
                        }
                    }
                    mRiderBean = mBean.getRider();
                    // The location request and the bottom button are only triggered when a rider
                    // is assigned; without one, the button keeps the visibility set by the layout.
                    if (mRiderBean != null) {
                        getRiderLocationlPost();
                        GlideUtils.loadHeadImage(this, mRiderBean.getAvatar_url(), headView);
                        nicknameView.setText(mRiderBean.getUsername());
                        phoneView.setText(mRiderBean.getRider_no());
                        orderStatusView.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the info list on every detail reply, so a refresh
                    // replaces the rows.
                    mOrderDetailAdapter.setInfoList(mBean.getInfo());
                } else {
                    showToast(returnStr);
                }
                break;
            // On success a Bundle with isRefresh is posted and the screen closes; because this
            // activity is itself registered, its own onEvent also receives the post.
            case 50://完成订单
                if (responseCode == 900) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRefresh", true);
                    EventBus.getDefault().post(bundle);
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
            case 49://取消订单
                if (responseCode == 900) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRefresh", true);
                    EventBus.getDefault().post(bundle);
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
            case 54://获取骑手位置信息
                if (responseCode == 900) {
                    RiderLocationBean mRiderLocationBean = JsonUtil.fromJson(returnStr, new TypeReference<RiderLocationBean>() {
                    });
                    if (mRiderLocationBean == null) {
                        return;
                    }
                    // The rider's coordinates replace the device fix in endLat and endLon, so
                    // refreshView centers on the rider.
                    endLat = mRiderLocationBean.getLat();
                    endLon = mRiderLocationBean.getLon();
                    //已显示骑手位置，之后的定位不再移动地图
                    isFirstLocation = false;
                    refreshView();
                } else {
                    showToast(returnStr);
                }
                break;
        }

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        // 定位初始化
        mLocationClient = new LocationClient(this.getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(mListener);
        //设置定位参数
        initLocation();
        //开始定位
        mLocationClient.start();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        currentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(currentMode, true, currentMarker));
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式：高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //设置为0，则代表单次定位，即仅定位一次
        option.setScanSpan(0);
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 设定是否使用gps
        option.setOpenGps(true);
        // 设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果, 可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        // 设置是否在stop的时候杀死定位SDK的进程
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        option.SetIgnoreCacheException(false);
        // The options take effect only once applied with setLocOption, which initMap does before
        // start().
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    /**
     * Location is not restarted in onResume, so once the screen is stopped no further fixes
     * arrive.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * 骑手位置标记图标
     */
    public BitmapDescriptor getBitmapDescriptor() {
        // Renders the marker from a layout whose text copies riderStatusView, so it shows the flow
        // text from the latest detail reply.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ongoing_location, null);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(riderStatusView.getText().toString());
        Bitmap bitmap = Utils.getViewBitmap(view);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void refreshView() {
        // Clearing first removes the previous rider marker, so repeated location replies leave
        // exactly one marker.
        mBaiduMap.clear();
        if (mBaiduMap.getMapStatus() != null) {
            LatLng ll = new LatLng(endLat, endLon);
            // Zoom 17 matches the level the location listener uses, so switching from the device
            // fix to the rider position keeps the same scale.
            MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(17f).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            BitmapDescriptor bitmapDescriptor = getBitmapDescriptor();
            OverlayOptions ooa = new MarkerOptions().position(ll).icon(bitmapDescriptor).zIndex(17).draggable(true);
            mBaiduMap.addOverlay(ooa);
        }
    }

    @Override
    protected void initEvent() {
        swView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-runs the detail request, which again chains the rider location when
                // a rider is present.
                getOrderDetailPost();
            }
        });
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any rider is known is ignored.
                if (mRiderBean == null) {
                    return;
                }
                AppUtils.callPhone(OnGoingOrderActivity.this, mRiderBean.getMobile());
            }
        });
        orderStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same cancel_state that set the button label picks the dialog text; the
                // sentinel 999 shows nothing.
                switch (cancel_state) {
                    case 0:
                        cancelDialog("确定要取消订单吗？");
                        break;
                    case 1:
                        cancelDialog("骑手已经到达，取消订单将会扣除3元服务费，确定要取消订单吗？");
                        break;
                    case 2:
                        cancelDialog("确定要完成订单吗？");
                        break;
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 取消/完成订单确认弹框
     */
    private void cancelDialog(String title) {
        // The dialog reuses a layout with title, cancel and confirm views, and only the title text
        // changes per state.
        View popupView = getLayoutInflater().inflate(R.layout.layout_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        final AlertDialog dialog = builder.setView(popupView).create();
        TextView mTitleTextView = (TextView) popupView.findViewById(R.id.title_view);
        TextView mCancelTextView = (TextView) popupView.findViewById(R.id.cancle_view);
        TextView mSureTextView = (TextView) popupView.findViewById(R.id.sure_view);
        mTitleTextView.setText(title);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before acting, so it is not left open when another
                // screen starts or the activity finishes.
                dialog.dismiss();
                //跳到取消订单界面或完成订单
                switch (cancel_state) {
                    case 0:
                        // States 0 and 1 do not cancel here; they hand order_no to
                        // CancelOrderActivity.
                        startActivity(new Intent(OnGoingOrderActivity.this, CancelOrderActivity.class)
                                .putExtra("order_no", order_no));
                        break;
                    case 1:
                        startActivity(new Intent(OnGoingOrderActivity.this, CancelOrderActivity.class)
                                .putExtra("order_no", order_no));
                        break;
                    case 2:
                        // Completion is posted as request 50, whose success closes this screen
                        // through the isRefresh event.
                        completePost();
                        break;
                }

            }
        });
        dialog.show();
    }

    /**
     * Sends the same token and order_no pair as the detail request, but with id 50.
     */
    private void completePost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("order_no", order_no);
        post(50, "https://api.server.example/Order/complete", map);
    }

    //定位结果回调，仅首次定位时移动地图
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        // A fix is used only if it exists, is not a server error, and nothing has centered the map
        // yet; every later fix is ignored because scanSpan is 0 and the flag is already cleared.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError && isFirstLocation) {
                // The flag is cleared before the map moves, so a second callback cannot recenter
                // it.
                isFirstLocation = false;
                endLat = location.getLatitude();
                endLon = location.getLongitude();
                //定义地图状态
                LatLng ll = new LatLng(endLat, endLon);
                MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(17f).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
            }
        }
    };

    /**
     * 获取骑手位置信息
     */
    private void getRiderLocationlPost() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("mobile", mRiderBean.getMobile());
        post(54, "https://api.server.example/Rider/get", map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle.getBoolean("isRefresh")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // This static call turns custom map styling off for the MapView class as a whole, not just
        // this instance.
        MapView.setMapCustomEnable(false);
        //退出时停止定位
        mLocationClient.stop();
    }
}
