// Stand-in for the Baidu search SDK: answer of a place detail lookup (newer form) (the app only names the type in its listener).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
