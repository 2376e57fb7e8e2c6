// Stand-in for the Baidu Map SDK (not served): the coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
