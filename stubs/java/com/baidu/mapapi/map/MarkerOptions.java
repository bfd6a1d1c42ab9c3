// Stand-in for the map SDK's MarkerOptions: a marker's point (its icon is accepted and ignored).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    // Test hook: the marker's point.
    public LatLng getPosition() {
        return position;
    }
}
