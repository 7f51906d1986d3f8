/*
 * Home screen of an errand-ordering app. It shows a Baidu map centred on the device and marks
 * nearby riders each time the map stops moving. Five service tabs decide which category list is
 * fetched and which order dialog opens. Requests go out through the inherited post(id, url, map)
 * and come back to httpCallBack, where the numeric request id picks the branch. Addresses arrive
 * from the common-address dialog (onAddressItemClick) or from the search screen as an EventBus
 * Bundle (onEvent). Both write into the shared mSearchAddressBean, steered by chooseType,
 * addressType and the bean's jump type.
 */
package com.android.kk.user.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.adapter.FirstTypeAdapter;
import com.android.kk.user.adapter.TypeAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.bean.AddressBwsqBean;
import com.android.kk.user.bean.HelpBuyBean;
import com.android.kk.user.bean.LocationBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.bean.TypeBean;
import com.android.kk.user.bean.UpdateBean;
import com.android.kk.user.utils.AppUtils;
import com.android.kk.user.utils.AtyUtils;
import com.android.kk.user.utils.FileTools;
import com.android.kk.user.utils.HProgressDialogUtils;
import com.android.kk.user.utils.UpdateAppHttpUtil;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.android.kk.user.view.ChooseOftenUseAddressDialog;
import com.android.kk.user.view.TopicTypeItem;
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
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.SPHelper;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Also receives quick-add chip clicks from TopicTypeItem and item picks from
 * ChooseOftenUseAddressDialog, so both flows land in this class's shared address state.
 */
public class MainActivity extends BaseActivity implements TopicTypeItem.ItemCheckedListener,
        ChooseOftenUseAddressDialog.OnAddressItemClickListener {
    /**
     * Set in initView and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance never clears a newer one.
     */
    public static MainActivity mInstance = null;
    @BindView(R.id.first_gridview)
    GridView firstGridview;
    //底部gridview
    @BindView(R.id.bottom_gridview)
    GridView outsideGridview;

    @BindView(R.id.top_view)
    RelativeLayout topView;

    /**
     * Index of the selected top tab, 0 to 4, in the order of typeArray in initData. The grid
     * click, the open_edit_view click and the start/end address clicks all branch on it.
     */
    private int chooseType = 0;
    //选中的位置,默认为第一个
    private int choosePosition = 0;

    //商品对象
    private List<TypeBean> mTypeBeanList = new ArrayList<>();
    /**
     * The five fixed tabs built once in initData. The tab click handler keeps exactly one of them
     * checked.
     */
    private List<TypeBean> mFirstTypeBeanList = new ArrayList<>();
    private FirstTypeAdapter mFirstTypeAdapter;

    /**
     * One adapter is shared by the bottom grid and the grid inside every dialog, so a check made
     * in a dialog also shows on the home grid.
     */
    private TypeAdapter mOutsideTypeAdapter;

    /**
     * Carries the order being built across screens. Its jump type, set just before
     * SearchAddressActivity starts, tells onEvent where the returned address belongs.
     */
    private SearchAddressBean mSearchAddressBean = new SearchAddressBean();

    //百度地图对象
    @BindView(R.id.m_map_view)
    TextureMapView mMapView;
    private LocationClient mLocationClient = null;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode currentMode;
    /**
     * Left null and passed as the custom marker of the location layer in initMap.
     */
    private BitmapDescriptor currentMarker = null;
    private GeoCoder mGeoCoder;

    /**
     * While true, the next valid location fix recentres the map and stops the location client. The
     * locate-current button sets it back to true.
     */
    private boolean isFirstLocation = true;

    //帮我买
    @BindView(R.id.open_edit_view)
    EditText openEditView;
    /**
     * bwmEidtView and bwmAddressView are reassigned each time the buy dialog is inflated. Before
     * the first open they are null, and onCheckedChanged and address case 0 write into them.
     */
    private EditText bwmEidtView;
    private TextView bwmAddressView;
    /**
     * Toggled by the two choice buttons in the buy dialog. It is copied into the bean only when
     * the order is confirmed.
     */
    private boolean isJJGM = false;

    //帮我取
    @BindView(R.id.bwsq_base_start_view)
    RelativeLayout bwsqBaseStartView;
    @BindView(R.id.bwsq_start_address_view)
    EditText bwsqStartAddressView;
    @BindView(R.id.bwsq_start_phone_view)
    TextView bwsqStartPhoneView;

    @BindView(R.id.bwsq_base_end_view)
    RelativeLayout bwsqBaseEndView;
    @BindView(R.id.bwsq_end_address_view)
    EditText bwsqEndAddressView;
    @BindView(R.id.bwsq_end_phone_view)
    TextView bwsqEndPhoneView;

    //帮我排队
    private RelativeLayout bwpdBaseAddressView;
    private TextView bwpdAddressView;
    private TextView bwpdPhoneView;

    //万能帮
    private EditText wnbStartAddressView;
    private TextView wnbStartPhoneView;
    private EditText wnbEndAddressView;
    private TextView wnbEndPhoneView;

    /*常用地址*/
    private AddressBean homeAddressBean;
    private AddressBean companyAddressBean;
    private List<AddressBean> mList = new ArrayList<>();

    /**
     * newLat and newLon hold the latest accepted location fix from mListener.
     */
    private double newLat;
    private double newLon;
    private double getLat;
    private double getLon;

    //地址对象
    private List<AddressBean> mAddressBeanList = new ArrayList<>();
    /**
     * Set to true before a start-address pick and to false before an end-address pick in
     * onViewClicked.
     */
    private boolean isStart = true;

    //常用选择地址对话框
    private ChooseOftenUseAddressDialog mChooseOftenUseAddressDialog;

    //订单类型对象
    private List<HelpBuyBean> mHelpBuySecondList = new ArrayList<>();

    //骑手人数
    @BindView(R.id.rider_num_view)
    TextView riderNumView;
    //定位城市
    @BindView(R.id.location_city_view)
    TextView locationCityView;

    @BindView(R.id.base_type_view)
    LinearLayout baseTypeView;
    @BindView(R.id.base_edit_view)
    LinearLayout baseEditView;

    /**
     * Sets the layout before ButterKnife binds, so the bound fields resolve against activity_main.
     * It registers for EventBus here, so search results can reach onEvent from the start.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        FileTools.createDirectories(this);
        mInstance = this;
        //获取系统版本
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Notification channels only exist from Android 8.0 on. On older versions no channel is
        // needed.
        if (currentapiVersion >= Build.VERSION_CODES.O) { //8.0以上
            // Re-creating a channel with an existing id does not change its importance on the
            // device, so editing these values later does not affect installs that already have the
            // channel.
            String channelId = "kkyonghu";
            String channelName = "kk消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(channelId, channelName, importance);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(true);//角标
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Builds the fixed tabs, then starts the map and location, then asks for the buy categories
     * that tab 0 needs. The common-address dialog is created last, with this activity as its item
     * listener.
     */
    @Override
    protected void initData() {
        mFirstTypeAdapter = new FirstTypeAdapter(this);
        firstGridview.setAdapter(mFirstTypeAdapter);
        String[] typeArray = new String[]{"我要买", "我要送", "我要取", "我要排队", "万能帮"};
        for (int i = 0; i < typeArray.length; i++) {
            TypeBean mTypeBean = new TypeBean();
            mTypeBean.setName(typeArray[i]);
            // Only the first tab starts checked, which matches the initial chooseType of 0.
            if (i == 0) {
                mTypeBean.setChecked(true);
            } else {
                mTypeBean.setChecked(false);
            }
            mFirstTypeBeanList.add(mTypeBean);
        }
        mFirstTypeAdapter.setInfoList(mFirstTypeBeanList);

        // Created here but attached to a grid only when setGridView runs after request 17 returns.
        mOutsideTypeAdapter = new TypeAdapter(this);
        //初始化地图
        initMap();
        //网络获取帮我买分类
        getHelpBuyPost();

        mChooseOftenUseAddressDialog = new ChooseOftenUseAddressDialog(this);
        mChooseOftenUseAddressDialog.setOnAddressItemClickListener(this);
    }

    /**
     * Lays the grid out as one horizontal row wide enough for every item: column count equals the
     * item count and the width is (70 + 4) dp per item. Example with 5 items at density 2.0: width
     * (70+4)*5*2 = 740 px, each column 70*2 = 140 px. The extra 4 dp per item leaves room for the
     * 5-pixel horizontal spacing.
     */
    private void setGridView(List<TypeBean> mTypeBeanList, GridView gridView, TypeAdapter mTypeAdapter) {
        int size = mTypeBeanList.size();
        int mWidth = 70;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int mGridviewWidth = (int) ((mWidth + 4) * size * density);
        int mStretchWidth = (int) (mWidth * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mGridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(mStretchWidth);
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
        // A null adapter argument gets a new adapter for this call only. The caller's field is not
        // updated by this assignment.
        if (mTypeAdapter == null) {
            mTypeAdapter = new TypeAdapter(this);
        }
        gridView.setAdapter(mTypeAdapter);
        gridView.setVisibility(View.VISIBLE);
        // The list is passed after the adapter is attached, so the grid shows whatever the adapter
        // holds from this call on.
        mTypeAdapter.setInfoList(mTypeBeanList);
    }

    /**
     * Sends the token and the coordinates. Note the parameter order (lat, lon) against the map
     * keys. Request id 24 routes the reply to the rider-marker branch of httpCallBack.
     */
    private void getRiderListPost(double mLat, double mLon) {
        String url = "https://api.example/Member/riderList";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(this, "token"));
        map.put("lon", String.valueOf(mLon));
        map.put("lat", String.valueOf(mLat));
        post(24, url, map);
    }

    /**
     * Carries no parameters. Request id 17 makes httpCallBack rebuild mHelpBuySecondList and the
     * category grid.
     */
    private void getHelpBuyPost() {
        String url = "https://api.example/HelpCate/getHelpBuy";
        Map<String, String> map = new HashMap<>();
        post(17, url, map);
    }

    /**
     * Request id 18 makes httpCallBack replace mTypeBeanList with the queue categories.
     */
    private void getHelpLineUpPost() {
        String url = "https://api.example/HelpCate/gethelplist";
        Map<String, String> map = new HashMap<>();
        post(18, url, map);
    }

    /**
     * Request id 19 makes httpCallBack replace mTypeBeanList with the categories for the last tab.
     */
    private void getHelpUniversalPost() {
        String url = "https://api.example/HelpCate/gethelpuu";
        Map<String, String> map = new HashMap<>();
        post(19, url, map);
    }

    /**
     * The base class handles the reply first, then any progress dialog is closed. Only response
     * code 900 is handled as success here. Any other code shows returnStr as a toast and changes
     * no state.
     */
    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        cancelProgressDialog();
        switch (requestId) {
            case 14:
                if (responseCode == 900) {
                    // A null parse leaves homeAddressBean null. The common-address dialog later
                    // receives that null unchanged.
                    homeAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {});
                    if (homeAddressBean == null) {
                        return;
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case 16:
                if (responseCode == 900) {
                    companyAddressBean = JsonUtil.fromJson(returnStr, new TypeReference<AddressBean>() {});
                    if (companyAddressBean == null) {
                        return;
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case 17:
                if (responseCode == 900) {
                    // Both lists are emptied before the new data arrives. Each received category
                    // becomes a TypeBean with only the first one checked, matching choosePosition
                    // 0 after a tab switch.
                    mTypeBeanList.clear();
                    mHelpBuySecondList.clear();
                    mHelpBuySecondList = JsonUtil.fromJson(returnStr, new TypeReference<List<HelpBuyBean>>() {});
                    for (int i = 0; i < mHelpBuySecondList.size(); i++) {
                        TypeBean mTypeBean = new TypeBean();
                        mTypeBean.setName(mHelpBuySecondList.get(i).getName());
                        if (i == 0) {
                            mTypeBean.setChecked(true);
                        } else {
                            mTypeBean.setChecked(false);
                        }
                        mTypeBeanList.add(mTypeBean);
                    }
                    setGridView(mTypeBeanList, outsideGridview, mOutsideTypeAdapter);
                } else {
                    showToast(returnStr);
                }
                break;
            case 18:
                if (responseCode == 900) {
                    mTypeBeanList.clear();
                    // The parsed list replaces the field. Only its first entry is forced checked,
                    // and the other entries keep whatever checked state came from the parse.
                    mTypeBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<TypeBean>>() {});
                    if (mTypeBeanList.size() > 0) {
                        mTypeBeanList.get(0).setChecked(true);
                    }
                    setGridView(mTypeBeanList, outsideGridview, mOutsideTypeAdapter);
                } else {
                    showToast(returnStr);
                }
                break;
            case 19:
                if (responseCode == 900) {
                    mTypeBeanList.clear();
                    mTypeBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<TypeBean>>() {
                    });
                    if (mTypeBeanList.size() > 0) {
                        mTypeBeanList.get(0).setChecked(true);
                    }
                    setGridView(mTypeBeanList, outsideGridview, mOutsideTypeAdapter);
                } else {
                    showToast(returnStr);
                }
                break;
            case 20:
                if (responseCode == 900) {
                    // Replaces the tag "0" address list shown in the common-address dialog.
                    mAddressBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<AddressBean>>() {});
                } else {
                    showToast(returnStr);
                }
                break;
            case 24:
                if (responseCode == 900) {
                    // A non-empty msg is shown as the rider-count text.
                    List<LocationBean> mLocationBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<LocationBean>>() {});
                    if (!TextUtils.isEmpty(msg)) {
                        riderNumView.setText(msg);
                    }
                    // Clearing before adding removes the previous area's markers. An empty or null
                    // list therefore leaves the map with no rider markers.
                    mBaiduMap.clear();
                    if (mLocationBeanList == null || mLocationBeanList.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < mLocationBeanList.size(); i++) {
                        LatLng mLatLng = new LatLng(mLocationBeanList.get(i).getLatitude(), mLocationBeanList.get(i).getLongitude());
                        customAddOverlay(mLatLng);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * Sizes the grid by rows in steps of four items: 1–4 items give 1 row, 5–8 give 2, and more
     * give 3. The height is the first item's measured height times the rows, so the adapter must
     * hold at least one item. Example: 6 items with an 80 px item give 160 px.
     */
    public void setGridViewHeight(GridView gridview) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int column = gridview.getNumColumns();// 获取列数
        int rows = 0;// 根据条目数计算gridview的行数

        if (listAdapter.getCount() <= 4) {
            rows = 1;
        } else if (listAdapter.getCount() > 4 && listAdapter.getCount() <= 8) {
            rows = 2;
        } else {
            rows = 3;
        }
        int totalHeight = 0;
        // 以第一个Item的高度计算
        View listItem = listAdapter.getView(0, null, gridview);
        // Measuring with 0, 0 passes unspecified specs, so the item reports its natural height
        // without a parent constraint.
        listItem.measure(0, 0);// 计算子项View的宽高
        // 单行高度乘以行数
        totalHeight += listItem.getMeasuredHeight() * rows;
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * Rows go in steps of five: up to 5 give 1 row, 6–10 give 2, more give 3, at 50 dp each.
     * Example: n = 7 gives 2 rows, or 100 dp. The height is written into the existing params
     * without setLayoutParams, so it takes effect on the next layout pass.
     */
    public void setViewHeight(ScrollView mScrollView, int n) {
        int row = 0;
        if (n <= 5) {
            row = 1;
        } else if (n > 5 && n <= 10) {
            row = 2;
        } else {
            row = 3;
        }
        int height = AtyUtils.dip2px(this, 50) * row;
        mScrollView.getLayoutParams().height = height;
    }

    /**
     * Order matters: the listener is registered and the options set before start(), so the first
     * fix is already delivered with these settings. Each finished map move triggers a reverse
     * geocode for the city label and a rider-list request for the new centre.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Removes the map view's child at index 1.
        mMapView.removeViewAt(1);
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(mListener);
        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        initLocation();
        //启动定位sdk
        mLocationClient.start();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //设置定位图层显示方式
        currentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode draws the location dot without making the camera follow it, so the map moves
        // only when mListener or the user moves it.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(currentMode, true, currentMarker));
        //设置地图加载的回调
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
        //设置地图移动监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Uses the final centre of the map, so panning or zooming by hand also refreshes
                // the city and the riders.
                getCityPost(mapStatus.target.latitude, mapStatus.target.longitude);
                getRiderListPost(mapStatus.target.latitude, mapStatus.target.longitude);
            }
        });
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or empty lookup leaves the city label and the stored city unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址没有检索到
                    showToast("抱歉，未能找到结果");
                } else {
                    //详细地址检索到
                    if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
                        // Takes the city of the first nearby POI only.
                        locationCityView.setText(result.getPoiList().get(0).getCity());
                        String tempStr = locationCityView.getText().toString();
                        // The stored city drops the last character of the label, so a
                        // three-character city name is stored as its first two characters.
                        SPHelper.setString(MainActivity.this, "city", tempStr.substring(0, tempStr.length() - 1));
                    }
                }
            }
        });
    }

    /**
     * Asynchronous. The result arrives later in the OnGetGeoCoderResultListener set in initMap.
     */
    private void getCityPost(double mLat, double mLon) {
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mLat, mLon)));
    }

    /**
     * bd09ll coordinates match the map's own system, so fixes can go straight into LatLng without
     * conversion.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        int span = 2000;
        // Asks for a fix every 2000 ms. In practice mListener stops the client after the first
        // accepted fix, and the locate button starts it again.
        option.setScanSpan(span);
        //使用gps
        option.setOpenGps(true);
        //GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要地址描述信息
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Each time the screen returns, the three saved-address lists (request ids 20, 14, 16) are
     * reloaded and an app update check runs. Location is not restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        getListPost();
        getHomePost();
        getCompanyPost();
        diyUpdate();
    }

    @Override
    protected void onStop() {
        // Stops location while the screen is hidden. Only the locate-current button restarts it.
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Releases the map, the location client and its listener, the EventBus registration and the
     * geocoder. mInstance is cleared only if it still refers to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消设置地图自定义
        MapView.setMapCustomEnable(false);
        mMapView.onDestroy();
        //停止定位
        mLocationClient.stop();
        //注销注册监听函数
        mLocationClient.unRegisterLocationListener(mListener);
        EventBus.getDefault().unregister(this);
        mGeoCoder.destroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }

    //定位监听
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                newLat = location.getLatitude();
                newLon = location.getLongitude();
                if (isFirstLocation) {
                    isFirstLocation = false;
                    mLocationClient.stop();
                    LatLng ll = new LatLng(newLat, newLon);
                    MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(17).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    getRiderListPost(newLat, newLon);
                }
            }
        }
    };

    /**
     * Adds one rider-icon marker drawn with perspective. httpCallBack clears the map first, so
     * markers do not pile up between requests.
     */
    public void customAddOverlay(LatLng mLatLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.rider);
        MarkerOptions ooF = new MarkerOptions().position(mLatLng).icon(bitmap).perspective(true);
        mBaiduMap.addOverlay(ooF);
    }

    /**
     * getListPost, getHomePost and getCompanyPost call the same endpoint and differ only in tag
     * ("0", "1", "2") and request id (20, 14, 16). That pairing is how httpCallBack tells the
     * three replies apart.
     */
    private void getListPost() {
        String url = "https://api.example/Address/index";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(MainActivity.this, "token"));
        map.put("tag", "0");
        post(20, url, map);
    }

    private void getHomePost() {
        String url = "https://api.example/Address/index";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(MainActivity.this, "token"));
        map.put("tag", "1");
        post(14, url, map);
    }

    private void getCompanyPost() {
        String url = "https://api.example/Address/index";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPHelper.getString(MainActivity.this, "token"));
        map.put("tag", "2");
        post(16, url, map);
    }

    /**
     * Time of the last back press that showed the exit hint. 0 means the first press always shows
     * the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms ends the process. Example: a press at t shows the
        // toast; another at t+1500 exits; another at t+2500 shows the toast again and resets the
        // timer.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process rather than finishing the activity, so onDestroy and the
                // teardown in it do not run on this path.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the ButterKnife fields after the base class's onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Wires the two grids: the top tab grid switches the service type, and the bottom category
     * grid opens that type's dialog.
     */
    @Override
    protected void initEvent() {
        //一级单击事件
        firstGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every tab and then checks the clicked one, so exactly one tab stays
                // checked. choosePosition is reset because a new category list is about to replace
                // the old one.
                for (int i = 0; i < mFirstTypeBeanList.size(); i++) {
                    mFirstTypeBeanList.get(i).setChecked(false);
                }
                mFirstTypeBeanList.get(position).setChecked(true);
                mFirstTypeAdapter.notifyDataSetChanged();
                choosePosition = 0;
                switch (position) {
                    case 0://我要买
                        openEditView.setHint("请输入想要的商品名称");
                        baseTypeView.setVisibility(View.VISIBLE);
                        baseEditView.setVisibility(View.GONE);

                        chooseType = 0;
                        // Each tab starts a fresh order bean, so addresses picked under another
                        // tab do not carry over.
                        mSearchAddressBean = new SearchAddressBean();
                        getHelpBuyPost();
                        break;
                    case 1://我要送
                        // Tabs 1 and 2 show the start/end address editor instead of the category
                        // grid and clear its fields. They fetch no categories, so mTypeBeanList
                        // keeps the previous tab's list.
                        bwsqStartAddressView.setHint("请填写取货地址");
                        baseTypeView.setVisibility(View.GONE);
                        baseEditView.setVisibility(View.VISIBLE);

                        chooseType = 1;
                        mSearchAddressBean = new SearchAddressBean();
                        bwsqStartAddressView.setText("");
                        bwsqStartPhoneView.setText("");
                        bwsqEndAddressView.setText("");
                        bwsqEndPhoneView.setText("");
                        break;
                    case 2://我要取
                        bwsqStartAddressView.setHint("请填写取货地址");
                        baseTypeView.setVisibility(View.GONE);
                        baseEditView.setVisibility(View.VISIBLE);

                        chooseType = 2;
                        mSearchAddressBean = new SearchAddressBean();
                        bwsqStartAddressView.setText("");
                        bwsqStartPhoneView.setText("");
                        bwsqEndAddressView.setText("");
                        bwsqEndPhoneView.setText("");
                        break;
                    case 3://我要排队
                        baseTypeView.setVisibility(View.VISIBLE);
                        baseEditView.setVisibility(View.GONE);

                        chooseType = 3;
                        mSearchAddressBean = new SearchAddressBean();
                        openEditView.setHint("请输入您的排队需求");
                        getHelpLineUpPost();
                        break;
                    case 4://万能帮
                        baseTypeView.setVisibility(View.VISIBLE);
                        baseEditView.setVisibility(View.GONE);

                        chooseType = 4;
                        openEditView.setHint("请输入您的需求");
                        mSearchAddressBean = new SearchAddressBean();
                        getHelpUniversalPost();
                        break;
                }
            }
        });

        //二级单击事件
        outsideGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Stores the clicked index before opening the dialog, because the dialog marks and
            // reads mTypeBeanList at choosePosition. Types 1 and 2 open nothing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosePosition = position;
                switch (chooseType) {
                    case 0://帮我买
                        chooseBwmDialog();
                        break;
                    case 1://帮我送
                        break;
                    case 2://帮我取
                        break;
                    case 3://帮我排队
                        chooseBwpdDialog();
                        break;
                    case 4://万能帮
                        chooseWnbDialog();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.location_current_view, R.id.open_edit_view, R.id.bwsq_base_start_view,
            R.id.bwsq_base_end_view, R.id.bwsq_end_often_address_view, R.id.bwsq_start_often_address_view,
            R.id.person_center_view, R.id.message_view})
    public void onViewClicked(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.location_current_view:
                // The next accepted fix will recentre the map and fetch riders again, because
                // mListener acts only while this flag is true.
                isFirstLocation = true;
                if (mLocationClient != null) {
                    mLocationClient.start();
                }
                break;
            case R.id.open_edit_view:
                // Same dispatch as the category grid click, but it uses the current
                // choosePosition.
                switch (chooseType) {
                    case 0://帮我买
                        chooseBwmDialog();
                        break;
                    case 1://帮我送
                        break;
                    case 2://帮我取
                        break;
                    case 3://帮我排队
                        chooseBwpdDialog();
                        break;
                    case 4://万能帮
                        chooseWnbDialog();
                        break;
                }
                break;
            case R.id.bwsq_base_start_view:
                isStart = true;
                mIntent = new Intent(this, SearchAddressActivity.class);
                // Jump type 2 (send start) or 4 (take start) tells onEvent which fields the
                // returned address fills. Any chooseType other than 1 takes the else branch.
                if (chooseType == 1) {//帮我送
                    mIntent.putExtra("title", "送货");
                    mSearchAddressBean.setJumpType(2);
                } else {//帮我取
                    mIntent.putExtra("title", "取货");
                    mSearchAddressBean.setJumpType(4);
                }
                mIntent.putExtra("SearchAddressBean", mSearchAddressBean);
                startActivity(mIntent);
                break;
            case R.id.bwsq_base_end_view:
                isStart = false;
                mIntent = new Intent(this, SearchAddressActivity.class);
                // Jump type 3 (send end) or 5 (take end) routes the returned address into the end
                // fields in onEvent.
                if (chooseType == 1) {//帮我送
                    mSearchAddressBean.setJumpType(3);
                } else {//帮我取
                    mSearchAddressBean.setJumpType(5);
                }
                mIntent.putExtra("SearchAddressBean", mSearchAddressBean);
                mIntent.putExtra("title", "收货");
                startActivity(mIntent);
                break;
            case R.id.bwsq_start_often_address_view:
                isStart = true;
                // The address code (1 or 3 for start) must be set before the dialog can report a
                // pick, because onAddressItemClick reads it.
                if (chooseType == 1) {//帮我送
                    addressType = 1;
                } else {//帮我取
                    addressType = 3;
                }
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
                break;
            case R.id.bwsq_end_often_address_view:
                isStart = false;
                // Codes 2 and 4 make setAddressInfo fill the end fields and may complete a send or
                // take order.
                if (chooseType == 1) {//帮我送
                    addressType = 2;
                } else {//帮我取
                    addressType = 4;
                }
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
                break;
            case R.id.person_center_view://个人中心
                startActivity(new Intent(this, MyActivity.class));
                break;
            case R.id.message_view://消息中心
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
        }
    }

    /**
     * Code of the address slot the common-address dialog is filling. It is set just before each
     * show() and read by setAddressInfo and setAddressViewInfo.
     */
    private int addressType = 0;/*0是帮我买 1是帮我送开始 2是帮我送结束 3帮我取开始 4帮我取结束 6
    帮我排队 7万能帮开始 8万能帮结束*/

    @Override
    public void onAddressItemClick(AddressBean mAddressBean, String address, String phone) {
        setAddressInfo(mAddressBean);
        setAddressViewInfo(address, phone);
    }

    private void setAddressViewInfo(String address, String phone) {
        // Codes 1 and 3 write the same start views because send and take share one editor, and
        // codes 2 and 4 likewise share the end views. Codes 0, 6, 7 and 8 write into views that
        // exist only once their dialog has been inflated.
        switch (addressType) {
            case 0:
                bwmAddressView.setText(address);
                break;
            case 1:
                bwsqStartAddressView.setText(address);
                bwsqStartPhoneView.setText(phone);
                break;
            case 2:
                bwsqEndAddressView.setText(address);
                bwsqEndPhoneView.setText(phone);
                break;
            case 3:
                bwsqStartAddressView.setText(address);
                bwsqStartPhoneView.setText(phone);
                break;
            case 4:
                bwsqEndAddressView.setText(address);
                bwsqEndPhoneView.setText(phone);
                break;
            case 6:
                bwpdAddressView.setText(address);
                bwpdPhoneView.setText(phone);
                break;
            case 7:
                wnbStartAddressView.setText(address);
                wnbStartPhoneView.setText(phone);
                break;
            case 8:
                wnbEndAddressView.setText(address);
                wnbEndPhoneView.setText(phone);
                break;
        }
    }

    /**
     * Start codes 1, 3 and 7 fill the start fields of the nested AddressBwsqBean. End codes 2, 4
     * and 8 fill its end fields. Any other code (0 or 6) fills the bean's own top-level fields.
     * Latitude and longitude are parsed only when non-empty, so an empty value keeps the previous
     * coordinate.
     */
    private void setAddressInfo(AddressBean mAddressBean) {
        AddressBwsqBean mAddressBwsqBean = mSearchAddressBean.getAddressBwsqBean();
        if (mAddressBwsqBean == null) {
            mAddressBwsqBean = new AddressBwsqBean();
        }
        if (addressType == 1 || addressType == 3 || addressType == 7) {//帮我送开始 帮我取开始 万能帮开始

            mAddressBwsqBean.setBwsqStartAddress(mAddressBean.getAddress());
            mAddressBwsqBean.setStartAddressDetail(mAddressBean.getComplete_address());
            mAddressBwsqBean.setStartAddressNo(mAddressBean.getAddress_no());
            mAddressBwsqBean.setStartName(mAddressBean.getUsername());
            mAddressBwsqBean.setBwsqStartPhone(mAddressBean.getMobile());
            if (!TextUtils.isEmpty(mAddressBean.getLat())) {
                mAddressBwsqBean.setStartLat(Double.parseDouble(mAddressBean.getLat()));
            }
            if (!TextUtils.isEmpty(mAddressBean.getLon())) {
                mAddressBwsqBean.setStartLon(Double.parseDouble(mAddressBean.getLon()));
            }
        } else if (addressType == 2 || addressType == 4 || addressType == 8) {//帮我送结束 帮我取结束 万能帮结束
            mAddressBwsqBean.setBwsqEndAddress(mAddressBean.getAddress());
            mAddressBwsqBean.setEndAddressDetail(mAddressBean.getComplete_address());
            mAddressBwsqBean.setEndAddressNo(mAddressBean.getAddress_no());
            mAddressBwsqBean.setEndName(mAddressBean.getUsername());
            mAddressBwsqBean.setBwsqEndPhone(mAddressBean.getMobile());
            if (!TextUtils.isEmpty(mAddressBean.getLat())) {
                mAddressBwsqBean.setEndLat(Double.parseDouble(mAddressBean.getLat()));
            }
            if (!TextUtils.isEmpty(mAddressBean.getLon())) {
                mAddressBwsqBean.setEndLon(Double.parseDouble(mAddressBean.getLon()));
            }
        } else {
            mSearchAddressBean.setAddress(mAddressBean.getAddress());
            mSearchAddressBean.setDetailAddress(mAddressBean.getComplete_address());
            mSearchAddressBean.setAddressNo(mAddressBean.getAddress_no());
            mSearchAddressBean.setName(mAddressBean.getUsername());
            mSearchAddressBean.setPhone(mAddressBean.getMobile());
            if (!TextUtils.isEmpty(mAddressBean.getLat())) {
                mSearchAddressBean.setLat(Double.parseDouble(mAddressBean.getLat()));
            }
            if (!TextUtils.isEmpty(mAddressBean.getLon())) {
                mSearchAddressBean.setLon(Double.parseDouble(mAddressBean.getLon()));
            }
        }
        // The nested bean is stored back even for codes that did not touch it. This keeps
        // getAddressBwsqBean() non-null for the check below.
        mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);

        // For send and take, the order screen opens only once both ends are filled. Example: pick
        // the start, nothing opens; then pick the end, BWSQOrderActivity starts with the bean and
        // chooseType.
        if (chooseType == 1 || chooseType == 2) {
            if (!TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqStartAddress()) && !TextUtils
                    .isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqEndAddress())) {
                startActivity(new Intent(this, BWSQOrderActivity.class).putExtra("SearchAddressBean", mSearchAddressBean)
                        .putExtra("chooseType",
                                chooseType));
            }
        }
    }

    /**
     * Starts each buy order with a fresh bean and isJJGM false. It opens nothing when there are no
     * categories. The dialog is local and is closed only by confirm or by the hide button.
     */
    private void chooseBwmDialog() {
        isJJGM = false;
        mSearchAddressBean = new SearchAddressBean();
        if (mTypeBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < mTypeBeanList.size(); i++) {
            mTypeBeanList.get(i).setChecked(false);
        }
        // Marks the category picked on the home grid, so the dialog's grid, which shares the
        // adapter and list, opens with the same selection.
        mTypeBeanList.get(choosePosition).setChecked(true);
        mOutsideTypeAdapter.setInfoList(mTypeBeanList);
        View popupView = getLayoutInflater().inflate(R.layout.layout_bwm_choose, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        AlertDialog mBwmAlertDialog = builder.setView(popupView).create();
        popupView.findViewById(R.id.bwm_often_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressType = 0;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
            }
        });
        TextView mSureTextView = (TextView) popupView.findViewById(R.id.sure_view);
        // Reassigned on every open, so address code 0 and onEvent case 0 write into the dialog now
        // showing.
        bwmAddressView = (TextView) popupView.findViewById(R.id.bwm_address_view);
        bwmAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump type 0 makes onEvent replace the whole bean with the returned one and show
                // its address here.
                mSearchAddressBean.setJumpType(0);
                startActivity(new Intent(MainActivity.this, SearchAddressActivity.class).putExtra("title", "购买")
                        .putExtra("SearchAddressBean",
                                mSearchAddressBean));
            }
        });
        bwmEidtView = (EditText) popupView.findViewById(R.id.bwm_edit_view);
        bwmEidtView.setFilters(new InputFilter[]{emojiFilter});
        //快捷商品，点一下加到商品名称里
        LinearLayout mTopicView = (LinearLayout) popupView.findViewById(R.id.topic_view);
        // One chip per buy category, numbered by its list index. A tap reaches onCheckedChanged,
        // which appends the chip's name to the goods text.
        for (int i = 0; i < mHelpBuySecondList.size(); i++) {
            TopicTypeItem mTopicTypeItem = new TopicTypeItem(this);
            mTopicTypeItem.setText("+" + mHelpBuySecondList.get(i).getName());
            mTopicTypeItem.setIndex(i);
            mTopicTypeItem.setItemCheckedListener(this);
            mTopicView.addView(mTopicTypeItem);
        }
        GridView mGridview = (GridView) popupView.findViewById(R.id.gridview);
        setGridView(mTypeBeanList, mGridview, mOutsideTypeAdapter);
        // Changing the category inside the dialog updates choosePosition, which the confirm
        // handler reads for the category name.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mTypeBeanList.size(); i++) {
                    mTypeBeanList.get(i).setChecked(false);
                }
                mTypeBeanList.get(position).setChecked(true);
                mOutsideTypeAdapter.notifyDataSetChanged();
                choosePosition = position;
            }
        });
        TextView mChooseView1 = (TextView) popupView.findViewById(R.id.choose_view1);
        TextView mChooseView2 = (TextView) popupView.findViewById(R.id.choose_view2);
        RelativeLayout mEditView = (RelativeLayout) popupView.findViewById(R.id.edit_view);
        TextView mJjgmView = (TextView) popupView.findViewById(R.id.jjgm_view);
        // First choice: the address row is visible and isJJGM is false. Second choice: the address
        // row is hidden and isJJGM is true. The confirm handler checks the address only while the
        // row is visible.
        mChooseView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseView1.setBackgroundResource(R.drawable.null_blue_all_bg5);
                mChooseView1.setTextColor(getResources().getColor(R.color.main_color));
                mChooseView2.setBackgroundResource(R.drawable.null_gray_all_bg);
                mChooseView2.setTextColor(getResources().getColor(R.color.color_999));
                mEditView.setVisibility(View.VISIBLE);
                mJjgmView.setVisibility(View.GONE);
                isJJGM = false;
            }
        });
        mChooseView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseView1.setBackgroundResource(R.drawable.null_gray_all_bg);
                mChooseView1.setTextColor(getResources().getColor(R.color.color_999));
                mChooseView2.setBackgroundResource(R.drawable.null_blue_all_bg5);
                mChooseView2.setTextColor(getResources().getColor(R.color.main_color));
                mEditView.setVisibility(View.GONE);
                mJjgmView.setVisibility(View.VISIBLE);
                isJJGM = true;
            }
        });
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods text is always required. The purchase address is required only while the
                // address row is visible, that is, when isJJGM is false.
                if (TextUtils.isEmpty(bwmEidtView.getText().toString())) {
                    showToast("请填写商品名称和数量");
                    return;
                }
                if (mEditView.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(bwmAddressView.getText().toString())) {
                        showToast("请选择购买地址");
                        return;
                    }
                }
                // Category name, content and the isJJGM flag are written into the bean only after
                // validation passes, just before BWMOrderActivity starts.
                mSearchAddressBean.setJJGM(isJJGM);
                mSearchAddressBean.setCateName(mTypeBeanList.get(choosePosition).getName());
                mSearchAddressBean.setContent(bwmEidtView.getText().toString());
                startActivity(new Intent(MainActivity.this, BWMOrderActivity.class).putExtra("SearchAddressBean",
                        mSearchAddressBean));
                mBwmAlertDialog.dismiss();
            }
        });
        ImageView mHideView = (ImageView) popupView.findViewById(R.id.hide_view);
        mHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBwmAlertDialog.dismiss();
            }
        });
        mBwmAlertDialog.show();
    }

    /**
     * Appends the chip text with every "+" removed and puts the cursor at the end. The isChecked
     * and index arguments are not used, so each tap appends again.
     */
    @Override
    public void onCheckedChanged(boolean isChecked, int index, String text) {
        bwmEidtView.setText(bwmEidtView.getText().toString() + text.replace("+", ""));
        if (!TextUtils.isEmpty(bwmEidtView.getText().toString())) {
            bwmEidtView.setSelection(bwmEidtView.length());
        }
    }

    /**
     * Same structure as the buy dialog. Address search uses jump type 6 and the common-address
     * dialog uses code 6, and both land in the top-level bean fields. Confirm needs both the
     * request text and an address before BWPDOrderActivity starts.
     */
    private void chooseBwpdDialog() {
        mSearchAddressBean = new SearchAddressBean();
        if (mTypeBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < mTypeBeanList.size(); i++) {
            mTypeBeanList.get(i).setChecked(false);
        }
        mTypeBeanList.get(choosePosition).setChecked(true);
        mOutsideTypeAdapter.setInfoList(mTypeBeanList);
        View popupView = getLayoutInflater().inflate(R.layout.layout_bwpd_choose, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        AlertDialog mBwpdlertDialog = builder.setView(popupView).create();
        bwpdBaseAddressView = (RelativeLayout) popupView.findViewById(R.id.bwpd_base_address_view);
        bwpdBaseAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchAddressBean.setJumpType(6);
                startActivity(new Intent(MainActivity.this, SearchAddressActivity.class).putExtra("title", "排队")
                        .putExtra("SearchAddressBean",
                                mSearchAddressBean));
            }
        });
        bwpdPhoneView = (TextView) popupView.findViewById(R.id.bwpd_phone_view);
        popupView.findViewById(R.id.bwpd_often_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressType = 6;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
            }
        });
        TextView mSureTextView = (TextView) popupView.findViewById(R.id.sure_view);
        EditText bwpdEditText = (EditText) popupView.findViewById(R.id.bwpd_edittext);
        bwpdEditText.setFilters(new InputFilter[]{emojiFilter});
        bwpdAddressView = (TextView) popupView.findViewById(R.id.bwpd_address_view);
        GridView mGridview = (GridView) popupView.findViewById(R.id.gridview);
        setGridView(mTypeBeanList, mGridview, mOutsideTypeAdapter);
        // A category change inside the dialog moves choosePosition, so confirm sends the name
        // shown checked.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mTypeBeanList.size(); i++) {
                    mTypeBeanList.get(i).setChecked(false);
                }
                mTypeBeanList.get(position).setChecked(true);
                mOutsideTypeAdapter.notifyDataSetChanged();
                choosePosition = position;
            }
        });

        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bwpdEditText.getText().toString())) {
                    showToast("请填写排队需求");
                    return;
                }
                if (TextUtils.isEmpty(bwpdAddressView.getText().toString())) {
                    showToast("请选择排队地址");
                    return;
                }
                mSearchAddressBean.setCateName(mTypeBeanList.get(choosePosition).getName());
                mSearchAddressBean.setContent(bwpdEditText.getText().toString());
                startActivity(new Intent(MainActivity.this, BWPDOrderActivity.class).putExtra("SearchAddressBean",
                        mSearchAddressBean));
                mBwpdlertDialog.dismiss();
            }
        });
        ImageView mHideView = (ImageView) popupView.findViewById(R.id.hide_view);
        mHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBwpdlertDialog.dismiss();
            }
        });
        mBwpdlertDialog.show();
    }

    //万能帮
    private EditText wnbEditView;
    /**
     * Name of the selected category. The value "代驾" switches the dialog to a start-plus-end layout
     * and sends the order to WnbDriverOrderActivity.
     */
    private String wnbName = "";

    /**
     * Builds the last tab's dialog. Start and end rows use jump types 7 and 8 for search and codes
     * 7 and 8 for common addresses, and all of them fill the nested AddressBwsqBean.
     */
    private void chooseWnbDialog() {
        mSearchAddressBean = new SearchAddressBean();
        if (mTypeBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < mTypeBeanList.size(); i++) {
            mTypeBeanList.get(i).setChecked(false);
        }
        mTypeBeanList.get(choosePosition).setChecked(true);
        mOutsideTypeAdapter.setInfoList(mTypeBeanList);
        wnbName = mTypeBeanList.get(choosePosition).getName();
        View popupView = getLayoutInflater().inflate(R.layout.layout_wnb_choose, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        AlertDialog mWnblertDialog = builder.setView(popupView).create();
        popupView.findViewById(R.id.wnb_base_start_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                mSearchAddressBean.setJumpType(7);
                startActivity(new Intent(MainActivity.this, SearchAddressActivity.class).putExtra("title", "帮忙")
                        .putExtra("SearchAddressBean",
                                mSearchAddressBean));
            }
        });
        popupView.findViewById(R.id.wnb_base_end_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                mSearchAddressBean.setJumpType(8);
                startActivity(new Intent(MainActivity.this, SearchAddressActivity.class).putExtra("title", "帮忙")
                        .putExtra("SearchAddressBean",
                                mSearchAddressBean));
            }
        });
        popupView.findViewById(R.id.wnb_start_often_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressType = 7;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
            }
        });
        popupView.findViewById(R.id.wnb_end_often_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressType = 8;
                mChooseOftenUseAddressDialog.show();
                mChooseOftenUseAddressDialog.setInfo(homeAddressBean, companyAddressBean, mAddressBeanList);
            }
        });
        TextView mSureTextView = (TextView) popupView.findViewById(R.id.sure_view);
        wnbEditView = (EditText) popupView.findViewById(R.id.wnb_edit_view);
        wnbEditView.setFilters(new InputFilter[]{emojiFilter});
        wnbStartPhoneView = (TextView) popupView.findViewById(R.id.wnb_start_phone_view);
        wnbEndPhoneView = (TextView) popupView.findViewById(R.id.wnb_end_phone_view);
        wnbStartAddressView = (EditText) popupView.findViewById(R.id.wnb_start_address_view);
        wnbEndAddressView = (EditText) popupView.findViewById(R.id.wnb_end_address_view);
        final LinearLayout hideEndView = (LinearLayout) popupView.findViewById(R.id.hide_end_view);
        // The end-address section is shown only for "代驾". Other categories need a single helping
        // address.
        if ("代驾".equals(mTypeBeanList.get(choosePosition).getName())) {
            hideEndView.setVisibility(View.VISIBLE);
            wnbStartAddressView.setHint("请选择开始地址");
            wnbEndAddressView.setHint("请选择结束地址");
        } else {
            wnbStartAddressView.setHint("请选择帮忙地址");
            hideEndView.setVisibility(View.GONE);
        }
        GridView mGridview = (GridView) popupView.findViewById(R.id.gridview);
        setGridView(mTypeBeanList, mGridview, mOutsideTypeAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mTypeBeanList.size(); i++) {
                    mTypeBeanList.get(i).setChecked(false);
                }
                mTypeBeanList.get(position).setChecked(true);
                mOutsideTypeAdapter.notifyDataSetChanged();
                choosePosition = position;
                wnbName = mTypeBeanList.get(choosePosition).getName();
                // Repeats the layout switch from opening time, so changing the category inside the
                // dialog shows or hides the end section at once.
                if ("代驾".equals(wnbName)) {
                    hideEndView.setVisibility(View.VISIBLE);
                    wnbStartAddressView.setHint("请选择开始地址");
                    wnbEndAddressView.setHint("请选择结束地址");
                } else {
                    wnbStartAddressView.setHint("请选择帮忙地址");
                    hideEndView.setVisibility(View.GONE);
                }
            }
        });
        mSureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(wnbEditView.getText().toString())) {
                    showToast("请填写您的需求");
                    return;
                }
                // Category and content are stored before the address checks. If a check fails,
                // these values stay on the bean and are overwritten on the next confirm.
                mSearchAddressBean.setCateName(mTypeBeanList.get(choosePosition).getName());
                mSearchAddressBean.setContent(wnbEditView.getText().toString());
                if (TextUtils.isEmpty(wnbStartAddressView.getText().toString())) {
                    // The hint doubles as the error text, so the message follows the layout chosen
                    // for the category.
                    showToast(wnbStartAddressView.getHint().toString());
                    return;
                }
                // The end address is required only in the "代驾" layout, because only then is it
                // visible.
                if ("代驾".equals(wnbName)) {
                    if (TextUtils.isEmpty(wnbEndAddressView.getText().toString())) {
                        showToast(wnbEndAddressView.getHint().toString());
                        return;
                    }
                }
                Intent mIntent = new Intent();
                if ("代驾".equals(wnbName)) {
                    mIntent.setClass(MainActivity.this, WnbDriverOrderActivity.class);
                } else {
                    // Non-"代驾" orders go to WNBOrderActivity, which receives the start address
                    // copied into the top-level fields. The "代驾" screen receives the bean with
                    // both ends still in the nested AddressBwsqBean.
                    mSearchAddressBean.setAddress(mSearchAddressBean.getAddressBwsqBean().getBwsqStartAddress());
                    mSearchAddressBean.setDetailAddress(mSearchAddressBean.getAddressBwsqBean().getStartAddressDetail());
                    mSearchAddressBean.setAddressNo(mSearchAddressBean.getAddressBwsqBean().getStartAddressNo());
                    mSearchAddressBean.setPhone(mSearchAddressBean.getAddressBwsqBean().getBwsqStartPhone());
                    mSearchAddressBean.setName(mSearchAddressBean.getAddressBwsqBean().getStartName());
                    mSearchAddressBean.setLat(mSearchAddressBean.getAddressBwsqBean().getStartLat());
                    mSearchAddressBean.setLon(mSearchAddressBean.getAddressBwsqBean().getStartLon());
                    mIntent.setClass(MainActivity.this, WNBOrderActivity.class);
                }
                mIntent.putExtra("SearchAddressBean", mSearchAddressBean);
                startActivity(mIntent);

                mWnblertDialog.dismiss();
            }
        });
        ImageView mHideView = (ImageView) popupView.findViewById(R.id.hide_view);
        mHideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWnblertDialog.dismiss();
            }
        });
        mWnblertDialog.show();
    }

    /**
     * EventBus subscriber with no thread mode set, so it runs on the thread that posts the Bundle.
     * The Bundle carries the address chosen on SearchAddressActivity.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        SearchAddressBean getSearchAddressBean = (SearchAddressBean) bundle.getSerializable("SearchAddressBean");
        if (getSearchAddressBean != null) {
            // The nested bean is built here before the switch. Cases 0 and 6 replace
            // mSearchAddressBean entirely and never use this object.
            AddressBwsqBean mAddressBwsqBean = mSearchAddressBean.getAddressBwsqBean();
            if (mAddressBwsqBean == null) {
                mAddressBwsqBean = new AddressBwsqBean();
            }
            // The slot is decided by the jump type saved on the current bean before leaving, not
            // by the returned bean.
            int type = mSearchAddressBean.getJumpType();
            switch (type) {
                case 0:
                    mSearchAddressBean = getSearchAddressBean;
                    bwmAddressView.setText(mSearchAddressBean.getAddress());
                    break;
                // Cases 2 and 4 fill the same start fields and views, and cases 3 and 5 the same
                // end fields, because send and take share one editor. None of these cases opens
                // the order screen; only setAddressInfo does that.
                case 2:
                    mAddressBwsqBean.setBwsqStartAddress(getSearchAddressBean.getAddress());
                    mAddressBwsqBean.setStartAddressDetail(getSearchAddressBean.getDetailAddress());
                    mAddressBwsqBean.setStartAddressNo(getSearchAddressBean.getAddressNo());
                    mAddressBwsqBean.setStartLat(getSearchAddressBean.getLat());
                    mAddressBwsqBean.setStartLon(getSearchAddressBean.getLon());
                    mAddressBwsqBean.setStartName(getSearchAddressBean.getName());
                    mAddressBwsqBean.setBwsqStartPhone(getSearchAddressBean.getPhone());
                    mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);
                    bwsqStartAddressView.setText(mAddressBwsqBean.getBwsqStartAddress());
                    bwsqStartPhoneView.setText(mAddressBwsqBean.getBwsqStartPhone());
                    break;
                case 3:
                    mAddressBwsqBean.setBwsqEndAddress(getSearchAddressBean.getAddress());
                    mAddressBwsqBean.setEndAddressDetail(getSearchAddressBean.getDetailAddress());
                    mAddressBwsqBean.setEndAddressNo(getSearchAddressBean.getAddressNo());
                    mAddressBwsqBean.setEndLat(getSearchAddressBean.getLat());
                    mAddressBwsqBean.setEndLon(getSearchAddressBean.getLon());
                    mAddressBwsqBean.setEndName(getSearchAddressBean.getName());
                    mAddressBwsqBean.setBwsqEndPhone(getSearchAddressBean.getPhone());
                    mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);
                    bwsqEndAddressView.setText(mAddressBwsqBean.getBwsqEndAddress());
                    bwsqEndPhoneView.setText(mAddressBwsqBean.getBwsqEndPhone());
                    break;
                case 4:
                    mAddressBwsqBean.setBwsqStartAddress(getSearchAddressBean.getAddress());
                    mAddressBwsqBean.setStartAddressDetail(getSearchAddressBean.getDetailAddress());
                    mAddressBwsqBean.setStartAddressNo(getSearchAddressBean.getAddressNo());
                    mAddressBwsqBean.setStartLat(getSearchAddressBean.getLat());
                    mAddressBwsqBean.setStartLon(getSearchAddressBean.getLon());
                    mAddressBwsqBean.setStartName(getSearchAddressBean.getName());
                    mAddressBwsqBean.setBwsqStartPhone(getSearchAddressBean.getPhone());
                    mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);
                    bwsqStartAddressView.setText(mSearchAddressBean.getAddressBwsqBean().getBwsqStartAddress());
                    bwsqStartPhoneView.setText(mSearchAddressBean.getAddressBwsqBean().getBwsqStartPhone());
                    break;
                case 5:
                    mAddressBwsqBean.setBwsqEndAddress(getSearchAddressBean.getAddress());
                    mAddressBwsqBean.setEndAddressDetail(getSearchAddressBean.getDetailAddress());
                    mAddressBwsqBean.setEndAddressNo(getSearchAddressBean.getAddressNo());
                    mAddressBwsqBean.setEndLat(getSearchAddressBean.getLat());
                    mAddressBwsqBean.setEndLon(getSearchAddressBean.getLon());
                    mAddressBwsqBean.setEndName(getSearchAddressBean.getName());
                    mAddressBwsqBean.setBwsqEndPhone(getSearchAddressBean.getPhone());
                    mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);
                    bwsqEndAddressView.setText(mSearchAddressBean.getAddressBwsqBean().getBwsqEndAddress());
                    bwsqEndPhoneView.setText(mSearchAddressBean.getAddressBwsqBean().getBwsqEndPhone());
                    break;
                case 6:
                    mSearchAddressBean = getSearchAddressBean;
                    bwpdAddressView.setText(mSearchAddressBean.getAddress());
                    bwpdPhoneView.setText(mSearchAddressBean.getPhone());
                    break;
                // Cases 7 and 8 fill the nested start or end address for the last tab's dialog.
                // Its confirm step later copies the start into the top-level fields for non-"代驾"
                // orders.
                case 7:
                    mAddressBwsqBean.setBwsqStartAddress(getSearchAddressBean.getAddress());
                    mAddressBwsqBean.setStartAddressDetail(getSearchAddressBean.getDetailAddress());
                    mAddressBwsqBean.setStartAddressNo(getSearchAddressBean.getAddressNo());
                    mAddressBwsqBean.setStartLat(getSearchAddressBean.getLat());
                    mAddressBwsqBean.setStartLon(getSearchAddressBean.getLon());
                    mAddressBwsqBean.setStartName(getSearchAddressBean.getName());
                    mAddressBwsqBean.setBwsqStartPhone(getSearchAddressBean.getPhone());
                    mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);
                    wnbStartAddressView.setText(mAddressBwsqBean.getBwsqStartAddress());
                    wnbStartPhoneView.setText(mAddressBwsqBean.getBwsqStartPhone());
                    break;
                case 8:
                    mAddressBwsqBean.setBwsqEndAddress(getSearchAddressBean.getAddress());
                    mAddressBwsqBean.setEndAddressDetail(getSearchAddressBean.getDetailAddress());
                    mAddressBwsqBean.setEndAddressNo(getSearchAddressBean.getAddressNo());
                    mAddressBwsqBean.setEndLat(getSearchAddressBean.getLat());
                    mAddressBwsqBean.setEndLon(getSearchAddressBean.getLon());
                    mAddressBwsqBean.setEndName(getSearchAddressBean.getName());
                    mAddressBwsqBean.setBwsqEndPhone(getSearchAddressBean.getPhone());
                    mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);
                    wnbEndAddressView.setText(mAddressBwsqBean.getBwsqEndAddress());
                    wnbEndPhoneView.setText(mAddressBwsqBean.getBwsqEndPhone());
                    break;
            }
        }
    }

    /**
     * Checks for an app update each time onResume runs. It sends a GET with no parameters, and any
     * download goes to the external storage root.
     */
    private void diyUpdate() {//自定义布局
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        Map<String, String> params = new HashMap<>();
        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //设置http请求的实现类
                .setHttpManager(new UpdateAppHttpUtil())
                //更新的服务器地址
                .setUpdateUrl("https://api.example/member/promoter")
                //是否使用POST请求方式
                .setPost(false)
                .setParams(params)//添加参数
                //设置apk下载路径
                .setTargetPath(path)
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        JSONObject obj = JSONTools.parseJSON(json);
                        int code = JSONTools.getInt(obj, "code");
                        String msg = JSONTools.getString(obj, "msg");
                        String data = JSONTools.getString(obj, "data");
                        // Only code 1 counts as a valid reply. Any other code shows the server
                        // message and reports no update.
                        if (code == 1) {
                            UpdateBean mUpdateBean = JsonUtil.fromJson(data, new TypeReference<UpdateBean>
                                    () {});
                            // Compares with inequality, not ordering: any server version string
                            // that differs from the installed version name, older or newer, is
                            // offered as a forced update.
                            if (!AppUtils.getAppVersionName().equals(mUpdateBean.getPromoter_no())) {
                                updateAppBean
                                        //是否更新Yes,No
                                        .setUpdate("Yes")
                                        //新版本号
                                        .setNewVersion(mUpdateBean.getPromoter_no())
                                        //下载地址
                                        .setApkFileUrl(mUpdateBean.getDown_url())
                                        //强制更新
                                        .setConstraint(true);
                            } else {
                                updateAppBean.setUpdate("No");
                            }
                        } else {
                            showToast(msg);
                            updateAppBean.setUpdate("No");
                        }
                        return updateAppBean;
                    }

                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Called by the update library when parseJson reported "Yes". It opens
                        // this screen's own dialog.
                        showDiyDialog(updateApp, updateAppManager);
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        // Shows a loading dialog while the version request runs. onAfter and
                        // noNewApp close it.
                        showProgressDialog("加载中");
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        cancelProgressDialog();
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {
                        cancelProgressDialog();
                    }
                });
    }

    /**
     * Does nothing for a null bean or a null manager.
     */
    private void showDiyDialog(final UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {
        if (updateApp == null || updateAppManager == null) {
            return;
        }
        if ("no".equals(updateApp)) {
            showToast("当前版本已经是最新版本");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
            final View v = LayoutInflater.from(this).inflate(R.layout.layout_update_version, null);
            TextView titleView = (TextView) v.findViewById(R.id.title_view);
            TextView cancelView = (TextView) v.findViewById(R.id.cancel_view);
            View splitView = v.findViewById(R.id.split_view);
            titleView.setText("是否要升级到最新版本" + updateApp.getNewVersion() + "？");
            // The dialog is shown first and its window content is then replaced with the custom
            // layout. That is why the views are looked up from v rather than from the dialog.
            final Dialog dialog = builder.create();
            dialog.show();
            // A forced update hides the cancel button and its divider. Back presses are ignored
            // below, so the only way forward is the download.
            if (updateApp.isConstraint()) {
                cancelView.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
            }
            dialog.getWindow().setContentView(v);
            TextView mSureTextView = (TextView) v.findViewById(R.id.sure_view);
            mSureTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closes the question dialog before the download starts, and then a horizontal
                    // progress dialog tracks the download.
                    updateAppManager.download(new DownloadService.DownloadCallback() {
                        @Override
                        public void onStart() {
                            HProgressDialogUtils.showHorizontalProgressDialog(MainActivity.this, "下载进度", false);
                        }

                        @Override
                        public void onProgress(float progress, long total) {
                            // Progress arrives as a fraction. Example: 0.426 × 100 rounds to 43
                            // percent.
                            HProgressDialogUtils.setProgress(Math.round(progress * 100));
                        }

                        @Override
                        public void setMax(long total) {

                        }

                        @Override
                        public boolean onFinish(File file) {
                            // Returning true lets the library proceed after the file is saved.
                            HProgressDialogUtils.cancel();
                            return true;
                        }

                        @Override
                        public void onError(String msg) {
                            HProgressDialogUtils.cancel();
                            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public boolean onInstallAppAndAppOnForeground(File file) {
                            // Returns false for this callback.
                            return false;
                        }
                    });
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is always consumed. It closes the dialog only when the update is not
                    // forced.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!updateApp.isConstraint()) {
                            dialog.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Touching outside the dialog does not close it, so a forced update cannot be
            // dismissed that way either.
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
