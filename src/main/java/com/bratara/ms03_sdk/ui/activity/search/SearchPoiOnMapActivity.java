/*
 * A map screen that, depending on the integer controlType extra, either lets the user reposition a
 * point of interest passed in the "item" extra or create a new one at the device location.
 * initAllComponent reads the extra and registers a map listener. poiController is only set, and
 * the marker only drawn, once the map reports it has loaded, so until then the click handler and
 * editPoi return early. For 911 the click hands back the marker's latitude and longitude in the
 * result intent. For 912 it sends a new PoiInfo to the search service and finishes with RESULT_OK
 * on success.
 */
package com.bratara.ms03_sdk.ui.activity.search;

import android.content.Intent;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceSearch;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MapFragmentActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchPoiOnMapActivity extends MapFragmentActivity{

    /**
     * Read once from the intent in initAllComponent. With any value other than 911 or 912, a
     * right-button click does nothing beyond the base class.
     */
    private int controlType;
    private RestfulWCFServiceSearch serviceSearch = new RestfulWCFServiceSearch();
    private PoiInfo poiItem;
    /**
     * Null until the map fragment reports it has loaded, and every use here checks it first.
     */
    private IMapPOIController poiController;
    @Override
    protected int getTitleResource() {
        return R.string.search_poi;
    }

    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        if(controlType == 911){
            editPoi(false);
        }
        else if(controlType == 912){
            if(poiController == null) return;
            // The new item takes its name from the edited title and its coordinates from wherever
            // the user left the marker.
            PoiInfo item = new PoiInfo();
            item.setName(getEdtitle());
            item.setLatitude(poiController.getPOIPosition().getLatitude());
            item.setLongitude(poiController.getPOIPosition().getLongitude());
            // Both callbacks hide the progress indicator first, so it comes down whichever way the
            // request ends.
            showProgress();
            serviceSearch.addPoi(item, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String content) throws JSONException {
                    hideProgress();
                    // Success needs a delivered response whose parsed state is true. A false state
                    // shows the same save-failed toast as a transport failure and keeps the screen
                    // open.
                    if(JsonTools.parseResultInfo(content,String.class).getState()){
                        MessageTools.showSaveSucceedToast(SearchPoiOnMapActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    }
                    else {
                        MessageTools.showSaveFailedToast(SearchPoiOnMapActivity.this);
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    hideProgress();
                    MessageTools.showSaveFailedToast(SearchPoiOnMapActivity.this);
                }
            });
        }
    }

    /**
     * Exactly one of the two right-side buttons is visible: the OK button in edit mode, the plain
     * right button otherwise.
     */
    private void switchOkButton(boolean isEdit){
        setRightButtomVisibility(isEdit ? View.GONE : View.VISIBLE);
        setRightOKButtomVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * 编辑POI; leaving edit mode returns the marker position as the result.
     * @param isEdit
     */
    private void editPoi(boolean isEdit) {
        switchOkButton(isEdit);
        // Leaving edit mode copies the edited title to the screen title and returns the marker's
        // current position under "latitude" and "longitude" before finishing.
        if(!isEdit){
            if(poiController == null) return;
            setTitle(getEdtitle());
            Intent intent = new Intent();
            intent.putExtra("latitude", poiController.getPOIPosition().getLatitude());
            intent.putExtra("longitude", poiController.getPOIPosition().getLongitude());
            setResult(RESULT_OK, intent);
            finish();
        }
        // finish() does not return from this method, so this still runs and passes isEdit on to
        // the map's marker controller.
        if(getMapFragment().getMapPOIController() != null){
            getMapFragment().getMapPOIController().movePOIMarker(isEdit);
        }
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        hideSearchBarIcon();
        controlType = getIntent().getIntExtra("controlType", 0);
        // This branch needs the "item" extra. Its name seeds both the editable and the displayed
        // title, and its coordinates fix where the marker is first drawn.
        if(controlType == 911){
            setRightOKButtomVisibility(View.VISIBLE);
            poiItem = (PoiInfo) getIntent().getSerializableExtra("item");
            setEdTitle(poiItem.getName());
            setTitle(poiItem.getName());
            final LatLngInfo latLngInfo = new LatLngInfo(poiItem.getLatitude(), poiItem.getLongitude());
            // Starts in view mode; the listener switches to edit mode after the map has loaded.
            switchOkButton(false);
            getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
                @Override
                public void onAfterLoadedMap() {
                    poiController = getMapFragment().getMapPOIController();
                    if(poiController != null){
                        poiController.initMapListeners();
                        poiController.drawPOIMarker(latLngInfo, poiItem.getIconcss());
                    }
                    // Runs even when no controller came back, so the buttons still switch to edit
                    // mode.
                    editPoi(true);
                }
            });
        }
        else if(controlType == 912){
            setEdTitle("");
            getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
                @Override
                public void onAfterLoadedMap() {
                    poiController = getMapFragment().getMapPOIController();
                    if(poiController != null){
                        poiController.initMapListeners();
                        LatLngInfo latLng = new LatLngInfo();
                        // Without a known device location the marker is drawn at a default
                        // LatLngInfo().
                        if(MS03Application.myLocation != null){
                            latLng = new LatLngInfo(MS03Application.myLocation.getLatitude(), MS03Application.myLocation.getLongitude());
                        }
                        if(poiItem != null){
                            poiController.drawPOIMarker(latLng,poiItem.getIconcss());
                        }
                        else {
                            poiController.drawPOIMarker(latLng,"");
                        }
                        poiController.movePOIMarker(true);
                    }
                }
            });
            // Unlike the 911 branch, edit mode is set at once, before the map has loaded.
            switchOkButton(true);
        }
        else{
            setRightOKButtomVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
