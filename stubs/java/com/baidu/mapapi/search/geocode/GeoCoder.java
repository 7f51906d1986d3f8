// Stand-in for the Baidu search SDK: reverse geocoding from the stand-in place list. The answer
// (address and city of the nearest place within 5 km, places within 1 km nearest first, or
// RESULT_NOT_FOUND) reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private static final double ADDRESS_RADIUS = 5000;
    private static final double POI_RADIUS = 1000;
    private static final int POI_LIMIT = 10;
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Starts the lookup; false when the option has no point or the coder is destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.mLocation = option.mLocation;
        List<PoiInfo> nearest = PlaceList.nearby(option.mLocation, ADDRESS_RADIUS, 1);
        if (nearest.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.mAddress = nearest.get(0).address;
            result.mAddressDetail.city = nearest.get(0).city;
            result.mPoiList.addAll(PlaceList.nearby(option.mLocation, POI_RADIUS, POI_LIMIT));
        }
        PlaceList.postToMain(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the coder: answers still pending are dropped. */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
