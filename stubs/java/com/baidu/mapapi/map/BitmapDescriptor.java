// Stand-in for the map SDK's BitmapDescriptor: a marker icon (its drawable is not kept).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
