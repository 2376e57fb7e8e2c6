// Stand-in for the Baidu Search SDK (not served; Baidu's servers): the bus line search, held as a field type only.
package com.baidu.mapapi.search.busline;

public class BusLineSearch {
}
