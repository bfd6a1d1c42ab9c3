// Stand-in for the map SDK's MarkerOptions: a marker's point and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // Test hook: the marker's point.
    public LatLng getPosition() {
        return position;
    }

    // Test hook: the marker's icon.
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
