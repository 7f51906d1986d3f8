package com.android.kk.user.activity;

import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.baidu.mapapi.map.MapView;

/**
 * 地图测试界面：shows the map view alone; nothing in the app opens it. The view is bound by the
 * checked-in TesMapActivity_ViewBinding.
 */
public class TesMapActivity extends BaseActivity {
    MapView mMapView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tes_map);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mMapView.removeViewAt(1);//移除百度logo
        mMapView.showZoomControls(false);//隐藏按钮
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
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
