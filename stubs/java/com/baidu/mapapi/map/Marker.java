// Stand-in for the Baidu map SDK: a marker placed on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Fixed once made, unlike the SDK's Marker, which has setters such as setPosition.
 */
public final class Marker extends Overlay {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final boolean mPerspective;
    private final boolean mDraggable;

    Marker(LatLng position, BitmapDescriptor icon, boolean perspective, int zIndex, boolean draggable) {
        super(zIndex);
        mPosition = position;
        mIcon = icon;
        mPerspective = perspective;
        mDraggable = draggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public boolean isDraggable() {
        return mDraggable;
    }
}
