// Stand-in for the Baidu map SDK: the map controller of a MapView. It draws nothing; it keeps the
// map status (centre, zoom), the overlays and the my-location layer settings, and tells the status
// listener about every change, set by code (setMapStatus) or by a drag on the view, on the main
// thread as the SDK does: start, change, finish.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int REASON_GESTURE = 1;
    public static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    // the SDK opens on Beijing at zoom 12 until told otherwise
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;
    private boolean mLoaded;
    private boolean mDestroyed;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mLocationConfiguration;

    BaiduMap() {
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    /** Moves the map; the listener hears start, change and finish with the new status on the main thread. */
    public void setMapStatus(MapStatusUpdate update) {
        if (mDestroyed || update == null) {
            return;
        }
        final MapStatus status = apply(update.mStatus);
        mStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = mStatusListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                listener.onMapStatusChange(status);
                listener.onMapStatusChangeFinish(status);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (mDestroyed || options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    /** Stand-in only (for checks): the overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(mOverlays));
    }

    /** Removes every overlay. */
    public void clear() {
        mOverlays.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mLocationConfiguration;
    }

    // the view is shown: the first time, the map has loaded
    void onShown() {
        if (mLoaded || mDestroyed) {
            return;
        }
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mLoadedCallback != null) {
                    mLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    // a drag on the view: start, then one change per move, then finish
    void gestureStart() {
        if (!mDestroyed && mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
            mStatusListener.onMapStatusChangeStart(mStatus, REASON_GESTURE);
        }
    }

    void gestureMove(float dxPixels, float dyPixels, float density) {
        if (mDestroyed) {
            return;
        }
        // about 2^(18 - zoom) metres per density-independent pixel; dragging right shows what lies west
        double metresPerPixel = Math.pow(2, 18 - mStatus.zoom) / Math.max(density, 0.1f);
        double dLat = dyPixels * metresPerPixel / 111320.0;
        double dLng = -dxPixels * metresPerPixel / (111320.0 * Math.cos(Math.toRadians(mStatus.target.latitude)));
        LatLng target = new LatLng(Math.max(-85, Math.min(85, mStatus.target.latitude + dLat)), mStatus.target.longitude + dLng);
        mStatus = new MapStatus(target, mStatus.zoom);
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(mStatus);
        }
    }

    void gestureFinish() {
        if (!mDestroyed && mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    void destroy() {
        mDestroyed = true;
        mOverlays.clear();
        mStatusListener = null;
        mLoadedCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private MapStatus apply(MapStatus change) {
        LatLng target = change.target != null ? change.target : mStatus.target;
        float zoom = Float.isNaN(change.zoom) ? mStatus.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, change.zoom));
        return new MapStatus(target, zoom);
    }
}
