// Stand-in for the Baidu search SDK: one page of a place search, with the totals of the whole search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> mPois = new ArrayList<>();
    int mTotalPoiNum;
    int mTotalPageNum;
    int mCurrentPageNum;

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public int getTotalPoiNum() {
        return mTotalPoiNum;
    }

    public int getTotalPageNum() {
        return mTotalPageNum;
    }

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }
}
