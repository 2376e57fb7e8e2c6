/*
 * Shows one position on the map, passed in through the launching Intent, and for history and
 * parking entries also a detail panel under the map. Once the map fragment reports it has loaded,
 * the listener reads the "type" extra and casts the "info" extra to the model for that type. It
 * then draws a marker and zooms to it. The panel methods inflate the detail layout, bind its text
 * views into the fields and fill them, with the address looked up through AddressTools.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.UnitTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.GPRSMessageInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ParkingInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.ArrayList;

/**
 * 显示定位的地图页面
 *
 */
public class ShowMapActivity extends MapFragmentActivity {
    private AddressTools addressTools;// 地址解析工具
    private TextView tvTime, tvAlarm, tvDevice, tvSpeed, tvAddress, tvLatLng;// 地址详情编辑框
    /**
     * Value of the "type" extra that selects a history record; the "info" extra must then hold a
     * LocationInfoWithExtentionInfo.
     */
    public final static String TYPE_HISTORY = "history";
    /**
     * Value of the "type" extra that selects a parking record; the "info" extra must then hold a
     * ParkingInfo.
     */
    public final static String TYPE_PARKING = "parking";

    @Override
    protected int getTitleResource() {
        return R.string.search_position;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        addressTools = new AddressTools(this);
        // Everything that touches the map runs in the loaded callback, so the monitor controller
        // is fetched only once the map exists.
        getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                IMapMonitorController monitorController = getMapFragment().getMapMonitorController();
                // The "type" extra is required: without it type is null and the equals calls
                // throw. An unknown type keeps the default LatLngInfo and the dot icon, and shows
                // no panel.
                String type = getIntent().getStringExtra("type");
                LatLngInfo latLng = new LatLngInfo();
                int icon = R.drawable.dot;
                // "ReportBoard" entries get only a dot marker; no detail panel is inflated for
                // them.
                if (type.equals("ReportBoard")) {
                    GPRSMessageInfo b = (GPRSMessageInfo) getIntent().getSerializableExtra("info");
                    latLng = new LatLngInfo(b.getLatitude(), b.getLongitude());
                } else if (type.equals(TYPE_HISTORY)) {
                    LocationInfoWithExtentionInfo b = (LocationInfoWithExtentionInfo) getIntent().getSerializableExtra("info");
                    String deviceName = getIntent().getStringExtra("device_name");
                    latLng = new LatLngInfo(b.getLatitude(), b.getLongitude());
                    icon = R.drawable.flag;
                    initHistoryPanel(b, deviceName);
                } else if (type.equals(TYPE_PARKING)) {
                    ParkingInfo b = (ParkingInfo) getIntent().getSerializableExtra("info");
                    latLng = new LatLngInfo(b.getLatitude(), b.getLongitude());
                    icon = R.drawable.flag;
                    initParkingPanel(b);
                }
                monitorController.drawCustomerMarker(latLng, icon);
                // The zoom level of 15 is the same for every type.
                monitorController.panToAndZoom(latLng, 15);
            }
        });
    }

    /**
     * Fills the shared detail panel for a history point; the alarm line is hidden and the device
     * name comes from a separate extra.
     */
    private void initHistoryPanel(LocationInfoWithExtentionInfo b, String deviceName) {
        initPanelResorces();
        tvAlarm.setVisibility(View.GONE);
        tvDevice.setText(deviceName);
        tvSpeed.setText(UnitTools.getDescWithUnit(1, b.getSpeed()));
        if (b.isGpsAvailable()) {// 如果是卫星定位上传的，那么地址由地址查询工具查询，如果是基站查询则由基站定位获取
            addressTools.loadAddress(tvAddress, b.getLatitude(), b.getLongitude());
        } else {
            addressTools.loadAddress(tvAddress, b.getGsmStationId());
        }
        // Coordinates are shown raw as "lat,lng" using Java's default double-to-string formatting.
        tvLatLng.setText(b.getLatitude() + "," + b.getLongitude());
        tvTime.setText(DateTools.date2String(b.getGpsTime(), 2));
    }

    /**
     * Reuses the same panel layout for a parking stop: the speed line shows the parking interval
     * instead, and the time line is hidden.
     */
    private void initParkingPanel(ParkingInfo b) {
        initPanelResorces();
        tvAlarm.setVisibility(View.GONE);
        tvDevice.setText(b.getTrackerName());
        // The localized label and the formatted period are joined with ":" into one line.
        tvSpeed.setText(getString(R.string.rpt_desc_parking_interval) + ":" + DateTools.formatTimePeriod(Integer.valueOf(b.getPeriod()), getResources()));
        addressTools.loadAddress(tvAddress, b.getLatitude(), b.getLongitude());
        tvLatLng.setText(b.getLatitude() + "," + b.getLongitude());
        tvTime.setVisibility(View.GONE);
    }

    /**
     * 初始化定位面板
     */
    private void initPanelResorces() {
        // A ViewStub can be inflated only once; after inflate() it leaves the hierarchy, so a
        // second call would find no stub. Each load path calls this method at most once.
        ViewStub tvStub = (ViewStub) findViewById(R.id.vs_other1);
        tvStub.setLayoutResource(R.layout.panel_location_detail);
        tvStub.inflate();

        // The lookups come after inflation because these views are not in the hierarchy until the
        // stub is inflated.
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAlarm = (TextView) findViewById(R.id.tv_alarm);
        tvDevice = (TextView) findViewById(R.id.tv_devicename);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLatLng = (TextView) findViewById(R.id.tv_latlng);
    }
}
