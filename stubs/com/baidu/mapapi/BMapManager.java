// Stand-in for the Baidu Map SDK (not served): the old engine manager, held as a field type only.
package com.baidu.mapapi;

public class BMapManager {
}
