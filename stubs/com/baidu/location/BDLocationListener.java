// Stand-in for the Baidu Location SDK (not served; the device's location through Baidu's service): the fix listener.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
