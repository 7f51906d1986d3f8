// Stand-in for the Baidu map SDK: something placed on the map by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final int mZIndex;

    Overlay(int zIndex) {
        mZIndex = zIndex;
    }

    public int getZIndex() {
        return mZIndex;
    }
}
