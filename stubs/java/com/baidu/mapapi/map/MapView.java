// Stand-in for the Baidu map SDK: the map view. A FrameLayout that draws no map: child 0 is the
// (blank) map surface, child 1 the logo (apps remove it with removeViewAt(1)), child 2 the zoom
// buttons (+/- change the zoom). A drag on the view pans the map and reports it to the status
// listener. The state lives in the BaiduMap from getMap().
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private static boolean sMapCustomEnabled;
    private final BaiduMap mMap = new BaiduMap();
    private final LinearLayout mZoomControls;
    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        mZoomControls = new LinearLayout(context);
        mZoomControls.setOrientation(LinearLayout.VERTICAL);
        mZoomControls.addView(zoomButton(context, "+", 1));
        mZoomControls.addView(zoomButton(context, "-", -1));
        addView(mZoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Switches the custom map style on or off for all map views (the stand-in draws no map, so only the switch is kept). */
    public static void setMapCustomEnable(boolean enable) {
        sMapCustomEnabled = enable;
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /** The map is shown: it finishes loading (OnMapLoadedCallback) the first time. */
    public void onResume() {
        mMap.onShown();
    }

    /** The map is hidden: a drag in progress ends. */
    public void onPause() {
        if (mDragging) {
            mDragging = false;
            mMap.gestureFinish();
        }
    }

    /** Releases the map: listeners and overlays are dropped, pending notifications cancelled. */
    public void onDestroy() {
        mMap.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (!mDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    return true;
                }
                if (!mDragging) {
                    mDragging = true;
                    mMap.gestureStart();
                }
                mMap.gestureMove(dx, dy, getResources().getDisplayMetrics().density);
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.gestureFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private TextView zoomButton(Context context, String label, final int step) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatus status = mMap.getMapStatus();
                mMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(status.zoom + step).build()));
            }
        });
        return button;
    }
}
