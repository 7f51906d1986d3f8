// Stand-in for the Baidu map SDK: options of something drawn on the map; BaiduMap.addOverlay turns them into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
