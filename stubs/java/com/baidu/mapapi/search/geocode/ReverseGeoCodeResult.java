// Stand-in for the Baidu search SDK: answer of a reverse geocoding: the address and city of the
// nearest known place and the places around the point, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    String mAddress;
    LatLng mLocation;
    AddressComponent mAddressDetail = new AddressComponent();
    List<PoiInfo> mPoiList = new ArrayList<>();

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    public static class AddressComponent {
        public String city;
    }
}
