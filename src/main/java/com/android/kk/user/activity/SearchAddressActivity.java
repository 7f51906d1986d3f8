/*
 * Lets the user pick one address on a Baidu map and hand it back to the screen that opened it. A
 * one-time location fix centres the map and starts a reverse geocode, and its POI results fill the
 * nearby list on the left. A saved-address request (id 20) fills the right list through
 * httpCallBack. A list tap, an incoming SearchAddressBean, or a Bundle event from the search
 * screen fills the form and the chosen coordinates getLat/getLon. Map pans only move
 * currentLat/currentLon and refresh the nearby list. Confirming validates the form, writes it into
 * SearchAddressBean and into the start or end half of its AddressBwsqBean depending on jumpType,
 * posts it on EventBus and closes, sometimes opening BWSQOrderActivity.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kk.user.R;
import com.android.kk.user.adapter.CommonRecyclerViewAdapter;
import com.android.kk.user.adapter.CommonRecyclerViewHolder;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.AddressBean;
import com.android.kk.user.bean.AddressBwsqBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.utils.jsckson.JsonUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fasterxml.jackson.core.type.TypeReference;
import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own geocoder listener: initMap registers this on mGeoCoder, so every searchNeayBy
 * call ends in onGetReverseGeoCodeResult.
 */
public class SearchAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    @BindView(R.id.m_map_view)
    TextureMapView mMapView;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.search_view)
    EditText searchView;
    @BindView(R.id.type_title)
    TextView typeTitle;
    @BindView(R.id.detail_address_view)
    TextView detailAddressView;
    @BindView(R.id.name_edit_view)
    EditText nameEditView;
    @BindView(R.id.base_name_phone_view)
    RelativeLayout baseNamePhoneView;
    @BindView(R.id.split_view)
    View splitView;
    @BindView(R.id.phone_edit_view)
    EditText phoneEditView;
    @BindView(R.id.base_left_view)
    RelativeLayout baseLeftView;
    @BindView(R.id.base_right_view)
    RelativeLayout baseRightView;
    @BindView(R.id.left_imageview)
    ImageView leftImageview;
    @BindView(R.id.left_textview)
    TextView leftTextview;
    @BindView(R.id.left_bottom_view)
    View leftBottomView;
    @BindView(R.id.right_imageview)
    ImageView rightImageview;
    @BindView(R.id.right_textview)
    TextView rightTextview;
    @BindView(R.id.right_bottom_view)
    View rightBottomView;
    @BindView(R.id.middle_view)
    RelativeLayout middleView;
    @BindView(R.id.left_recyclerview)
    RecyclerView leftRecyclerview;
    @BindView(R.id.right_recyclerview)
    RecyclerView rightRecyclerview;
    @BindView(R.id.sure_view)
    TextView sureView;
    @BindView(R.id.no_edit_view)
    EditText noEditView;
    @BindView(R.id.location_city_view)
    TextView locationCityView;
    /**
     * Copied from the incoming SearchAddressBean and left at 0 when none is passed. Values 2, 4
     * and 7 edit the start side of AddressBwsqBean, 3, 5 and 8 edit the end side, and 0 skips the
     * phone check on confirm.
     */
    private int jumpType;
    /**
     * Working result bean. initData replaces this default with the intent extra, and the search
     * and confirm clicks write the form into whichever instance is current.
     */
    private SearchAddressBean mSearchAddressBean = new SearchAddressBean();

    //定位图层显示方式
    private MyLocationConfiguration.LocationMode currentMode;
    //图标
    private BitmapDescriptor currentMarker = null;
    private BaiduMap mBaiduMap;
    /**
     * getLat/getLon hold the chosen point that confirm saves. List taps, the incoming bean and
     * search events set them, and map panning never does. The first location fix treats a positive
     * getLat as a preset point.
     */
    private double getLat;
    private double getLon;
    /**
     * Intent extra used for the header text and hint, and forwarded unchanged to SearchActivity.
     */
    private String title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_address);
        ButterKnife.bind(this);
        // Registration is what lets onEvent receive Bundles posted on the default bus, until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Starts the saved-address request early; the reply arrives in httpCallBack under request
        // id 20 and fills the right-hand list.
        getAddressListPost();

        // setFilters replaces any filters these fields had, so the inherited emojiFilter becomes
        // the only one on the house-number and name inputs.
        noEditView.setFilters(new InputFilter[]{emojiFilter});
        nameEditView.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        typeTitle.setText(title + "地址");
        // The hint reuses the text just set on typeTitle, so it must run after the line above.
        searchView.setHint("【" + title + "】点击搜索" + typeTitle.getText().toString());
        // The name/phone row is shown for every title except the exact literal 购买; for that title
        // the row keeps its layout visibility.
        if (!"购买".equals(title)) {
            baseNamePhoneView.setVisibility(View.VISIBLE);
        }
        leftRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Nearby-POI adapter over mList: each row shows the POI name and street address, and null
        // entries render nothing.
        mAdapter = new CommonRecyclerViewAdapter<PoiInfo>(getApplicationContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, PoiInfo entity, int position) {
                if (entity != null) {
                    holder.setText(R.id.address_view, entity.name);
                    holder.setText(R.id.detail_address_view, entity.address);
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_near_nifo;
            }
        };
        mAdapter.setLoadMore(false);
        leftRecyclerview.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A POI pick fills the address and detail. It clears the house number because a
                // POI carries none, stores the POI's coordinates as the chosen point, and re-runs
                // the nearby search around it.
                searchView.setText(mList.get(position).getName());
                detailAddressView.setText(mList.get(position).getAddress());
                detailAddressView.setVisibility(View.VISIBLE);

                noEditView.setText("");

                getLat = mList.get(position).getLocation().latitude;
                getLon = mList.get(position).getLocation().longitude;

                searchNeayBy(getLat, getLon);
            }
        });

        rightRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Saved-address adapter. Stored strings pack two parts around a "$": address keeps the
        // text before it and complete_address the text after it.
        mOftenUseAdapter = new CommonRecyclerViewAdapter<AddressBean>(getApplicationContext(), mAddressBeanList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, AddressBean entity, int position) {
                if (entity != null) {
                    String address = entity.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        // Example: address "Home$Gate 2" shows as "Home"; a string without "$" is
                        // shown whole.
                        if (address.contains("$")) {
                            address = address.substring(0, address.indexOf("$"));
                        }
                    }
                    holder.setText(R.id.address_view, address);
                    String detailAddress = entity.getComplete_address();
                    if (!TextUtils.isEmpty(detailAddress)) {
                        if (detailAddress.contains("$")) {
                            detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                        }
                    }
                    holder.setText(R.id.detail_address_view, detailAddress);
                    String name = "";
                    // Phone cell is the mobile number followed by the user name in brackets, e.g.
                    // mobile "M" and name "U" give "M(U)"; with no name only the number shows.
                    if (!TextUtils.isEmpty(entity.getUsername())) {
                        name = "(" + entity.getUsername() + ")";
                    }
                    holder.setText(R.id.phone_view, entity.getMobile() + name);
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_near_nifo;
            }

        };
        mOftenUseAdapter.setLoadMore(true);
        rightRecyclerview.setAdapter(mOftenUseAdapter);

        mOftenUseAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A saved-address tap splits its strings more finely than the row display does.
                // Example: complete_address "Home$Block A 12F" gives detail "Block" (after "$",
                // cut at the first space) and house number "A 12F" (everything after the first
                // space of the whole string).
                String address = mAddressBeanList.get(position).getAddress();
                if (!TextUtils.isEmpty(address)) {
                    if (address.contains("$")) {
                        address = address.substring(0, address.indexOf("$"));
                    }
                }

                String detailAddress = mAddressBeanList.get(position).getComplete_address();
                if (!TextUtils.isEmpty(detailAddress)) {
                    if (detailAddress.contains("$")) {
                        detailAddress = detailAddress.substring(detailAddress.indexOf("$") + 1, detailAddress.length());
                        if (detailAddress.contains(" ")) {
                            detailAddress = detailAddress.substring(0, detailAddress.indexOf(" "));
                        }
                    }
                }

                // addressNo starts empty, so a complete_address without a space clears the
                // house-number field below.
                String addressNo = "";
                String noStr = mAddressBeanList.get(position).getComplete_address();
                if (!TextUtils.isEmpty(noStr)) {
                    if (noStr.contains(" ")) {
                        addressNo = noStr.substring(noStr.indexOf(" ") + 1, noStr.length());
                    }
                }

                AddressBean mAddressBean = mAddressBeanList.get(position);

                // Address and detail are only overwritten when non-empty, so a blank saved entry
                // keeps what the form already showed.
                if (!TextUtils.isEmpty(address)) {
                    searchView.setText(address);
                }

                if (!TextUtils.isEmpty(detailAddress)) {
                    detailAddressView.setText(detailAddress);
                    detailAddressView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(addressNo)) {
                    noEditView.setText(addressNo);
                } else {
                    noEditView.setText("");
                }

                // Phone and name are copied only into fields whose own visibility flag is VISIBLE.
                if (!TextUtils.isEmpty(mAddressBean.getMobile())) {
                    if (phoneEditView.getVisibility() == View.VISIBLE) {
                        phoneEditView.setText(mAddressBean.getMobile());
                    }
                }

                if (!TextUtils.isEmpty(mAddressBean.getUsername())) {
                    if (nameEditView.getVisibility() == View.VISIBLE) {
                        nameEditView.setText(mAddressBean.getUsername());
                    }
                }

                // The saved lat/lon arrive as strings; Double.parseDouble throws unless they hold
                // numeric text.
                getLat = Double.parseDouble(mAddressBeanList.get(position).getLat());
                getLon = Double.parseDouble(mAddressBeanList.get(position).getLon());

                // Re-running the nearby search makes the left list reflect the picked saved
                // address.
                searchNeayBy(getLat, getLon);

            }
        });

        // Restores a previous choice when reopening: the jumpType group decides whether the start
        // or end half of AddressBwsqBean pre-fills the form and the chosen point.
        // Without the extra the default bean stays, so the setters below always have a bean.
        SearchAddressBean mGetSearchAddressBean = (SearchAddressBean) getIntent().getSerializableExtra("SearchAddressBean");
        if (mGetSearchAddressBean != null) {
            mSearchAddressBean = mGetSearchAddressBean;
            jumpType = mSearchAddressBean.getJumpType();
            if ((jumpType == 2 || jumpType == 4 || jumpType == 7) && mSearchAddressBean.getAddressBwsqBean() != null) {
                AddressBwsqBean mAddressBwsqBean = mSearchAddressBean.getAddressBwsqBean();
                searchView.setText(mAddressBwsqBean.getBwsqStartAddress());
                if (!TextUtils.isEmpty(mAddressBwsqBean.getStartAddressDetail())) {
                    detailAddressView.setText(mAddressBwsqBean.getStartAddressDetail());
                    detailAddressView.setVisibility(View.VISIBLE);
                }
                noEditView.setText(mAddressBwsqBean.getStartAddressNo());
                nameEditView.setText(mAddressBwsqBean.getStartName());
                phoneEditView.setText(mAddressBwsqBean.getBwsqStartPhone());
                getLat = mAddressBwsqBean.getStartLat();
                getLon = mAddressBwsqBean.getStartLon();
            } else if ((jumpType == 3 || jumpType == 5 || jumpType == 8) && mSearchAddressBean.getAddressBwsqBean() != null) {
                AddressBwsqBean mAddressBwsqBean = mSearchAddressBean.getAddressBwsqBean();
                searchView.setText(mAddressBwsqBean.getBwsqEndAddress());
                if (!TextUtils.isEmpty(mAddressBwsqBean.getEndAddressDetail())) {
                    detailAddressView.setText(mAddressBwsqBean.getEndAddressDetail());
                    detailAddressView.setVisibility(View.VISIBLE);
                }
                noEditView.setText(mAddressBwsqBean.getEndAddressNo());
                nameEditView.setText(mAddressBwsqBean.getEndName());
                phoneEditView.setText(mAddressBwsqBean.getBwsqEndPhone());
                getLat = mAddressBwsqBean.getEndLat();
                getLon = mAddressBwsqBean.getEndLon();
            } else {
                if (!TextUtils.isEmpty(mSearchAddressBean.getAddress())) {
                    searchView.setText(mSearchAddressBean.getAddress());
                    if (!TextUtils.isEmpty(mSearchAddressBean.getDetailAddress())) {
                        detailAddressView.setText(mSearchAddressBean.getDetailAddress());
                        detailAddressView.setVisibility(View.VISIBLE);
                    }
                    noEditView.setText(mSearchAddressBean.getAddressNo());
                    nameEditView.setText(mSearchAddressBean.getName());
                    phoneEditView.setText(mSearchAddressBean.getPhone());
                    getLat = mSearchAddressBean.getLat();
                    getLon = mSearchAddressBean.getLon();
                }
            }
        }

        // initMap runs last: it creates mGeoCoder, which every searchNeayBy call needs, and starts
        // location, whose first fix uses any getLat restored above.
        getPermissions();
        initMap();
    }


    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);

        // The listener is registered and options are set before start(), so the first fix reaches
        // mListener with these settings.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mListener);
        initLocation();
        mLocationClient.start();

        // Turns on the my-location layer in NORMAL mode, with the direction flag true and
        // currentMarker as the icon.
        mBaiduMap.setMyLocationEnabled(true);
        //定位图层显示方式
        currentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(currentMode, true, currentMarker));
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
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
                // Pans update currentLat/currentLon (used by the search-screen hand-off) and
                // refresh the nearby list, but leave getLat/getLon, so panning alone never changes
                // what confirm saves.
                currentLat = mapStatus.target.latitude;
                currentLon = mapStatus.target.longitude;

                searchNeayBy(currentLat, currentLon);

            }
        });
        //初始化搜索模块，注册事件监听
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

    }

    private double currentLat;
    private double currentLon;
    private boolean isFirstLocation = false;

    //定位SDK监听函数
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and server-error fixes are dropped before any state changes, so they
            // neither move the map nor trip the first-location latch.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            currentLat = location.getLatitude();
            currentLon = location.getLongitude();

            // The isFirstLocation latch means only the first accepted fix recentres the map at
            // zoom 18 and starts a search; later fixes only refresh currentLat/currentLon.
            if (!isFirstLocation) {
                isFirstLocation = true;
                MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(18).build();

                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                initOverlay();

                // A positive getLat means a point was restored or already chosen, so the first
                // search centres on it instead of the device. A latitude of 0 or below counts as
                // no choice.
                if (getLat > 0) {
                    searchNeayBy(getLat, getLon);
                } else {
                    searchNeayBy(currentLat, currentLon);
                }

            }
        }
    };


    /**
     * Created at the end of initMap and destroyed in onDestroy; searchNeayBy uses it between those
     * two points.
     */
    private GeoCoder mGeoCoder;

    public void initOverlay() {
    }

    private LocationClient mLocationClient = null;


    /**
     * Last non-empty POI list from reverse geocoding; refreshed per search and passed to
     * SearchActivity as a parcelable list.
     */
    private ArrayList<PoiInfo> mPoiInfoList = new ArrayList<>();

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );
        // bd09ll asks for Baidu lat/lon coordinates, the system the map's LatLng values use, so
        // fixes can be fed straight to the map and the geocoder.
        option.setCoorType("bd09ll");

        int span = 0;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs the activity's resume, pause and destroy forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        // Stops location updates whenever the screen is no longer visible; onDestroy stops the
        // client again and unregisters the listener.
        super.onStop();
        //退出时销毁定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭个性化地图
        MapView.setMapCustomEnable(false);
        mGeoCoder.destroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()
        mMapView.onDestroy();
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 常用地址
     */
    private CommonRecyclerViewAdapter<AddressBean> mOftenUseAdapter;

    private void getAddressListPost() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends the token saved in SPHelper with tag "0"; request id 20 is what httpCallBack
        // matches on.
        map.put("token", SPHelper.getString(this, "token"));
        map.put("tag", "0");
        post(20, "https://errand.example/Address/index", map);
    }


    /**
     * Backing list for mOftenUseAdapter; the saved-address click handler indexes into it by
     * adapter position.
     */
    private List<AddressBean> mAddressBeanList = new ArrayList<>();


    /**
     * Takes a chosen search result from any Bundle posted on the bus. Bundles without a
     * searchAddress key, such as the one this screen posts on confirm, change nothing.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        String searchAddress = bundle.getString("searchAddress");
        String searchAddressDetail = bundle.getString("searchAddressDetail");

        if (!TextUtils.isEmpty(searchAddress)) {
            searchView.setText(searchAddress);
            if (!TextUtils.isEmpty(searchAddressDetail)) {
                detailAddressView.setText(searchAddressDetail);
                detailAddressView.setVisibility(View.VISIBLE);
            }

            // The result is written into the bean and into both the current and the chosen
            // coordinates, so search hand-off and confirm both see the new point.
            mSearchAddressBean.setAddress(searchAddress);
            mSearchAddressBean.setDetailAddress(searchAddressDetail);

            // getDouble returns 0.0 when lat or lon is missing from the Bundle.
            mSearchAddressBean.setLat(bundle.getDouble("lat"));
            mSearchAddressBean.setLon(bundle.getDouble("lon"));

            currentLat = mSearchAddressBean.getLat();
            currentLon = mSearchAddressBean.getLon();

            getLat = currentLat;
            getLon = currentLon;

            searchNeayBy(getLat, getLon);
        }
    }

    private List<PoiInfo> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<PoiInfo> mAdapter;

    //附近检索
    private void searchNeayBy(double currentLat, double currentLon) {
        // The parameters shadow the fields of the same name; only the passed point is reverse
        // geocoded, and the answer comes back asynchronously in onGetReverseGeoCodeResult.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(currentLat, currentLon)));
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
            return;
        }
        if (reverseGeoCodeResult != null) {
            // An empty POI list also keeps the previous nearby entries, so a bare spot on the map
            // never blanks the list.
            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                mPoiInfoList.clear();
                mPoiInfoList.addAll(reverseGeoCodeResult.getPoiList());
                refreshLeft(mPoiInfoList);
            }
        }
    }


    private void refreshLeft(List<PoiInfo> mInfoList) {
        // The true flag is passed through to the adapter together with the new POI list.
        mAdapter.refreshDatas(mInfoList, true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr, String msg) {
        super.httpCallBack(requestId, responseCode, returnStr, msg);
        if (requestId == 20) {
            if (responseCode == 900) {
                List<AddressBean> mBeanList = JsonUtil.fromJson(returnStr, new TypeReference<List<AddressBean>>() {
                });
                refreshRight(mBeanList);

            } else {
                showToast(returnStr);
            }
        }
    }

    private void refreshRight(List<AddressBean> mInfoList) {
        mOftenUseAdapter.refreshDatas(mInfoList, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back_view, R.id.base_left_view, R.id.search_view, R.id.base_right_view, R.id.sure_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;
            // Left tab highlights "nearby" and shows the POI list. The right tab is its mirror
            // image and shows the saved-address list.
            case R.id.base_left_view:
                leftImageview.setBackgroundResource(R.mipmap.fjdd);
                leftTextview.setTextColor(getResources().getColor(R.color.main_color));
                leftBottomView.setVisibility(View.VISIBLE);

                rightImageview.setBackgroundResource(R.mipmap.cydz);
                rightTextview.setTextColor(getResources().getColor(R.color.black_normal));
                rightBottomView.setVisibility(View.GONE);

                leftRecyclerview.setVisibility(View.VISIBLE);
                rightRecyclerview.setVisibility(View.GONE);
                break;
            case R.id.base_right_view:
                leftImageview.setBackgroundResource(R.mipmap.black_fjdd);
                leftTextview.setTextColor(getResources().getColor(R.color.black_normal));
                leftBottomView.setVisibility(View.GONE);

                rightImageview.setBackgroundResource(R.mipmap.cydz2);
                rightTextview.setTextColor(getResources().getColor(R.color.main_color));
                rightBottomView.setVisibility(View.VISIBLE);

                leftRecyclerview.setVisibility(View.GONE);
                rightRecyclerview.setVisibility(View.VISIBLE);
                break;
            // Copies the current form into the bean before leaving, using the map-centre
            // coordinates. SearchActivity receives the title and the latest POI list, and a result
            // comes back through onEvent.
            case R.id.search_view:
                mSearchAddressBean.setAddress(searchView.getText().toString());
                mSearchAddressBean.setDetailAddress(detailAddressView.getText().toString());
                mSearchAddressBean.setAddressNo(noEditView.getText().toString());
                mSearchAddressBean.setName(nameEditView.getText().toString());
                mSearchAddressBean.setPhone(phoneEditView.getText().toString());
                mSearchAddressBean.setLat(currentLat);
                mSearchAddressBean.setLon(currentLon);
                mSearchAddressBean.setJumpType(jumpType);

                startActivity(new Intent(this, SearchActivity.class).putExtra("title", title).putParcelableArrayListExtra("PoiInfoList", mPoiInfoList));
                break;
            case R.id.sure_view:
                // Checks run in order: the address must not be blank, and then, for any jumpType
                // other than 0, the phone must pass StringUtil.isPhoneNo. Either failure shows a
                // toast and stays on screen.
                if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                    showToast("请选择地址");
                    return;
                }

                if (jumpType != 0) {
                    if (!StringUtil.isPhoneNo(phoneEditView.getText().toString().trim())) {
                        showToast("请输入有效手机号");
                        return;
                    }
                }


                mSearchAddressBean.setAddress(searchView.getText().toString());
                mSearchAddressBean.setDetailAddress(detailAddressView.getText().toString());
                mSearchAddressBean.setAddressNo(noEditView.getText().toString());
                mSearchAddressBean.setName(nameEditView.getText().toString());
                mSearchAddressBean.setPhone(phoneEditView.getText().toString());
                // Confirm saves getLat/getLon, the chosen point, not the map centre used by the
                // search hand-off.
                mSearchAddressBean.setLat(getLat);
                mSearchAddressBean.setLon(getLon);
                mSearchAddressBean.setJumpType(jumpType);

                // Reusing the existing AddressBwsqBean keeps the other endpoint. After start and
                // end are chosen in turn, both halves are filled, which the order jump below
                // depends on.
                AddressBwsqBean mAddressBwsqBean = mSearchAddressBean.getAddressBwsqBean();

                if (mAddressBwsqBean == null) {
                    mAddressBwsqBean = new AddressBwsqBean();
                }

                if (jumpType == 2 || jumpType == 4 || jumpType == 7) {
                    mAddressBwsqBean.setBwsqStartAddress(searchView.getText().toString());
                    mAddressBwsqBean.setBwsqStartPhone(phoneEditView.getText().toString());
                    mAddressBwsqBean.setStartAddressDetail(detailAddressView.getText().toString());
                    mAddressBwsqBean.setStartAddressNo(noEditView.getText().toString());
                    mAddressBwsqBean.setStartName(nameEditView.getText().toString());
                    mAddressBwsqBean.setStartLat(getLat);
                    mAddressBwsqBean.setStartLon(getLon);

                } else if (jumpType == 3 || jumpType == 5 || jumpType == 8) {
                    mAddressBwsqBean.setBwsqEndAddress(searchView.getText().toString());
                    mAddressBwsqBean.setBwsqEndPhone(phoneEditView.getText().toString());
                    mAddressBwsqBean.setEndAddressDetail(detailAddressView.getText().toString());
                    mAddressBwsqBean.setEndAddressNo(noEditView.getText().toString());
                    mAddressBwsqBean.setEndName(nameEditView.getText().toString());
                    mAddressBwsqBean.setEndLat(getLat);
                    mAddressBwsqBean.setEndLon(getLon);
                }

                mSearchAddressBean.setAddressBwsqBean(mAddressBwsqBean);

                Bundle bundle = new Bundle();
                bundle.putSerializable("SearchAddressBean", mSearchAddressBean);
                // The bean travels in a Bundle under "SearchAddressBean". This screen's own
                // onEvent ignores it because it has no searchAddress key.
                EventBus.getDefault().post(bundle);
                // finish() only schedules closing, so the startActivity calls below still run from
                // this activity.
                finish();
                // jumpType 2 or 3 opens BWSQOrderActivity with chooseType 1, and 4 or 5 with
                // chooseType 2. Either jump happens only once both start and end addresses are
                // non-empty. Types 7 and 8 never open it.
                if (jumpType == 2 || jumpType == 3) {
                    if (TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqStartAddress())
                            || TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqEndAddress())) {
                    } else {
                        startActivity(new Intent(this, BWSQOrderActivity.class).putExtra("SearchAddressBean", mSearchAddressBean).putExtra("chooseType", 1));
                    }
                } else if (jumpType == 4 || jumpType == 5) {
                    if (TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqStartAddress())
                            || TextUtils.isEmpty(mSearchAddressBean.getAddressBwsqBean().getBwsqEndAddress())) {
                    } else {
                        startActivity(new Intent(this, BWSQOrderActivity.class).putExtra("SearchAddressBean", mSearchAddressBean).putExtra("chooseType", 2));
                    }
                }

                break;
        }
    }
}
