// Stand-in for the Baidu search SDK: answer of an address-to-position lookup (the app only names the type).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
