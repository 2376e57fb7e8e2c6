/*
 * Map screen that, once the map has loaded, gets the monitor controller, calls swithLabel(true)
 * and showTestMultiMarker(3000), and picks map type 1. Its handler draws a device List passed as a
 * Message's obj, after toasting the list's size.
 */
package com.bratara.ms03_sdk.ui.activity.map;

import android.os.Handler;
import android.os.Message;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.activity.MapActivity;

import java.util.List;

public class TestMapActivity extends MapActivity {
    private IMapMonitorController mapMonitorController;
    private RestfulWCFServiceTracker serviceTracker=new RestfulWCFServiceTracker();
    private RestfulWCFServiceUser serviceUser=new RestfulWCFServiceUser();

    @Override
    public void onAfterLoadedMap() {
        super.onAfterLoadedMap();
       // handleMessage uses this field, so a message handled before the map has loaded would hit a
       // null controller.
       mapMonitorController=getMapMonitorController();
        mapMonitorController.swithLabel(true);
        mapMonitorController.showTestMultiMarker(3000);
    }

    @Override
    protected int initMapType() {
        return 1;
    }
    private Handler handlerLoadLast = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj must be a List, and it is handed on raw to showMultiDevicesOnMap.
            List locationInfoList = (List) msg.obj;
            MessageTools.showToastTextShort(locationInfoList.size()+"", TestMapActivity.this);
            mapMonitorController.showMultiDevicesOnMap(locationInfoList, true);
        }
    };


}
