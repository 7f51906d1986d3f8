// Stand-in for the Baidu search SDK: place search in a city over the stand-in place list (name or
// address contains the keyword). Nothing found gives RESULT_NOT_FOUND; a page past the end gives
// NO_ERROR with no places. The answer reaches the listener on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Starts the search; false when the option lacks a city or keyword, or the search is destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed || option == null || option.mCity == null || option.mKeyword == null
                || option.mPageNum < 0 || option.mPageCapacity <= 0) {
            return false;
        }
        final PoiResult result = new PoiResult();
        List<PoiInfo> found = PlaceList.search(option.mCity, option.mKeyword);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int from = Math.min(found.size(), option.mPageNum * option.mPageCapacity);
            int to = Math.min(found.size(), from + option.mPageCapacity);
            result.mPois.addAll(found.subList(from, to));
            result.mTotalPoiNum = found.size();
            result.mTotalPageNum = (found.size() + option.mPageCapacity - 1) / option.mPageCapacity;
            result.mCurrentPageNum = option.mPageNum;
        }
        PlaceList.postToMain(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the search: answers still pending are dropped. */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
