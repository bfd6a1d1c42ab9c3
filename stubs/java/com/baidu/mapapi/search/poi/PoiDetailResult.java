// Stand-in for the search SDK's PoiDetailResult: a POI search answer (none is ever produced here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
