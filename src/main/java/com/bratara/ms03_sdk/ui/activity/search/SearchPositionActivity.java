/*
 * A screen where the user types a latitude and longitude, then either asks for the address at that
 * point or shows it on an embedded map. initMap adds a Baidu or Google map fragment according to
 * the stored map type, and its listener caches the monitor controller once the map loads. The
 * right button validates the two fields and fills a result panel through an asynchronous address
 * lookup. The show-map link draws a flag marker and reveals the map container while hiding the OK
 * button. Back, from the left button or the back key, first closes the map and restores the OK
 * button, and only finishes the activity when the map is hidden.
 */
package com.bratara.ms03_sdk.ui.activity.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

public class SearchPositionActivity extends MS03BaseFragmentActivity{

    private LabelEditText edLat,edLng;
    private TextView tvShowMap;
    private FrameLayout flMap;
    private BaseMapFragment mapFragment;
    private LinearLayout llPositionResult;
    private TextView tvPosition,tvAddress;
    private AsyncAddressTools asyncAddressTools;
    /**
     * Set when the map finishes loading; showPositionOnMap fetches it directly if the user asks
     * for the map earlier.
     */
    private IMapMonitorController mapMonitorController;

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        setRightOKButtomVisibility(View.VISIBLE);
        asyncAddressTools = new AsyncAddressTools(this);
        // initMap looks up and stores flMap itself, which doBack and showPositionOnMap rely on.
        initMap();
        llPositionResult = (LinearLayout) findViewById(R.id.ll_position_result);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvShowMap = (TextView) findViewById(R.id.tv_show_map);
        tvShowMap.setOnClickListener(this);
        edLat = (LabelEditText) findViewById(R.id.let_lat);
        edLng = (LabelEditText) findViewById(R.id.let_lng);
    }

    private void initMap(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // map type 2: Baidu, 1: Google
        if(SystemTools.getMapType(this) == 2){
            mapFragment = new BaiduMapFragment();
        }
        else if(SystemTools.getMapType(this) == 1){
            mapFragment = new GoogleMapFragment();
        }
        flMap = (FrameLayout) findViewById(R.id.fl_map);
        // mapFragment is only assigned for map types 2 and 1, before it is placed into the fl_map
        // container.
        transaction.replace(R.id.fl_map,mapFragment);
        transaction.commit();
        mapFragment.setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                mapMonitorController = mapFragment.getMapMonitorController();
            }
        });
    }

    @Override
    protected void doClickLeftButton(View v) {
        doBack();
    }

    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        // Coordinates are read only while the ll_latlng input row is visible; otherwise the click
        // does nothing past the base class.
        View view = findViewById(R.id.ll_latlng);
        if(view.getVisibility() == View.VISIBLE){
            String strLat = edLat.getContentText().toString();
            String strLng = edLng.getContentText().toString();
            // Empty fields get the parameter-error toast without parsing. Non-numeric text is
            // caught in readTypedPosition, which shows the same toast itself.
            if(strLat.equals("") || strLng.equals("")){
                MessageTools.showToastTextShort(R.string.system_tips_params_error,SearchPositionActivity.this);
            }
            else{
                LatLngInfo typed = readTypedPosition();
                if(typed == null){
                    return;
                }
                double lat = typed.getLatitude();
                double lng = typed.getLongitude();
                // Both bounds are inclusive. For example, 45.5, 200 is rejected because 200 > 180,
                // while 90, -180 is accepted.
                if(lat > 90 || lat < -90 || lng > 180 || lng < -180){
                    MessageTools.showToastTextShort(R.string.system_tips_params_error,SearchPositionActivity.this);
                }
                else{
                    getAddressByLatLng(lat,lng);
                }
            }
        }
    }

    /**
     * 通过经纬度获取地址
     * @param latitude
     * @param longitude
     */
    private void getAddressByLatLng(double latitude, double longitude) {
        // The position appears at once with a bare address label as a placeholder, and the address
        // is filled in when the lookup answers.
        llPositionResult.setVisibility(View.VISIBLE);
        tvPosition.setText(getText(R.string.search_position)+":"+latitude+","+longitude);
        tvAddress.setText(getText(R.string.desc_address));
        setRightOKButtomVisibility(View.VISIBLE);
        // The fields are parsed again instead of using the arguments. The caller has just
        // validated the same text, so the values are equal.
        asyncAddressTools.loadAddress(tvAddress, Double.parseDouble(edLat.getContentText().toString()), Double.parseDouble(edLng.getContentText().toString()), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView view,String address) {
                // The listener gets back the TextView it was given, here tvAddress, and appends
                // the address after the label and a colon.
                view.setText(getText(R.string.desc_address)+":"+address);
            }

            @Override
            public void loadAddressFailed() {
            }
        });
    }

    @Override
    protected int getTitleResource() {
        return R.string.search_position;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_search_position;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to the base class first; only the show-map link is handled here.
        if(v.getId() == R.id.tv_show_map){
            showPositionOnMap();
        }
    }

    private void showPositionOnMap(){
        LatLngInfo latLng = readTypedPosition();
        if(latLng == null){
            return;
        }
        // The OK button stays hidden while the map is shown; doBack shows it again.
        setRightOKButtomVisibility(View.GONE);
        if(mapMonitorController == null){
            mapMonitorController = mapFragment.getMapMonitorController();
        }
        // Earlier markers are cleared so only the latest typed point carries a flag, then the view
        // pans to it at zoom 15.
        mapMonitorController.removeAllMarkers();
        mapMonitorController.drawCustomerMarker(latLng, R.drawable.flag);
        mapMonitorController.panToAndZoom(latLng,(float) 15);
        flMap.setVisibility(View.VISIBLE);
    }

    /**
     * The typed latitude and longitude, or null after the parameter-error toast when either is not
     * a number.
     */
    private LatLngInfo readTypedPosition(){
        try{
            // For example, "abc" as latitude throws here and yields null. An out-of-range number
            // such as 200 is returned and left to the caller.
            return new LatLngInfo(Double.parseDouble(edLat.getContentText().toString()),
                    Double.parseDouble(edLng.getContentText().toString()));
        }catch(NumberFormatException e){
            MessageTools.showToastTextShort(R.string.system_tips_params_error,SearchPositionActivity.this);
            return null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up returns true and so is consumed here, but only the back key does anything.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            doBack();
        }
        return true;
    }

    private void doBack(){
        // Whether flMap is visible is the only state that decides between closing the map and
        // leaving the screen.
        if(flMap.getVisibility() == View.VISIBLE){
            flMap.setVisibility(View.GONE);
            setRightOKButtomVisibility(View.VISIBLE);
        }
        else{
            finish();
        }
    }
}
