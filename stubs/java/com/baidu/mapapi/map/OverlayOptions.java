// Stand-in for the map SDK's OverlayOptions: the base of what BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
