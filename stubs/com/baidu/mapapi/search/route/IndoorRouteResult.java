// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a route result type the code never asks for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
