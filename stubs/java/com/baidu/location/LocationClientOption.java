// Stand-in for the Baidu location SDK: the options of a LocationClient. The stand-in acts on scanSpan
// (repeat interval, one fix when below 1000 ms) and openGps (fix type GPS or network); the others
// are kept as set. Coordinates are always bd09ll, the system of the stand-in place list.
package com.baidu.location;

public class LocationClientOption {
    LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    String mCoorType = "bd09ll";
    int mScanSpan;
    boolean mOpenGps;
    boolean mLocationNotify;
    boolean mIsNeedAddress;
    boolean mIsNeedLocationDescribe;
    boolean mIsNeedLocationPoiList;
    boolean mIgnoreKillProcess = true;
    boolean mIgnoreCacheException = true;
    boolean mEnableSimulateGps;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
        mLocationNotify = notify;
    }

    public void setIsNeedAddress(boolean need) {
        mIsNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        mIsNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        mIsNeedLocationPoiList = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        mIgnoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        mIgnoreCacheException = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        mEnableSimulateGps = enable;
    }
}
