// Stand-in for the map SDK's MapPoi: a point of interest tapped on the map (never reported here).
package com.baidu.mapapi.map;

public class MapPoi {
}
