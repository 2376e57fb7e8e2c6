/*
 * Edits one point of interest passed in through the "item" extra: its name, its coordinates, its
 * icon and whether it is shown on the map. Tapping the map link or the icon row opens a picker
 * activity. onActivityResult then copies the picked coordinates into the fields, or the picked
 * icon into poiInfo. The confirm button validates the fields and sends an edited copy to the
 * search service. Only after the server accepts the edit does it update poiInfo, broadcast it to
 * the map, rewrite the stored "selected_show_poi" set and finish with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratara.meisdk.api.RestfulWCFServiceSearch;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.POIIconAdapter;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class SearchPOIDetailActivity extends MS03BaseActivity implements View.OnClickListener {

    /**
     * Broadcast action for POI lists to show on the map; SearchPoiActivity declares the same
     * string.
     */
    public static final String ACTION = "com.bratara.ms03.action.show_poi";
    /**
     * Holds the values from before the save until the server confirms an edit, while the text
     * fields hold the pending values.
     */
    private PoiInfo poiInfo = null;
    private RestfulWCFServiceSearch serviceSearch = new RestfulWCFServiceSearch();


    private LabelEditText edName;
    private LabelEditText edLatitude;
    private LabelEditText edLongitude;
    private SwitchButton sbShow;
    private SettingTools settingTools;
    /**
     * Request code for the icon picker; 911 is used for the map picker.
     */
    private final int EDIT_POI_ICON = 7776;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightOKButtomVisibility(View.VISIBLE);
        initAllConponents();
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    private void initAllConponents() {
        settingTools = new SettingTools(this);
        Intent intent = getIntent();
        // The activity expects a PoiInfo under "item", and every later step reads poiInfo.
        poiInfo = (PoiInfo)intent.getSerializableExtra("item");

        sbShow = (SwitchButton) findViewById(R.id.sb_check_map);
        sbShow.setChecked(poiInfo.isShow());


        edName = (LabelEditText)findViewById(R.id.led_poi_name);
        edLatitude = (LabelEditText)findViewById(R.id.led_laititude);
        edLongitude = (LabelEditText)findViewById(R.id.led_longitude);


        edName.setContentText(poiInfo.getName());
        // Coordinates are shown as Java double text, so 31.5 becomes "31.5"; doClickRightButton
        // parses that same form back.
        edLatitude.setContentText(""+poiInfo.getLatitude());
        edLongitude.setContentText(""+poiInfo.getLongitude());

        findViewById(R.id.tv_check_onmap).setOnClickListener(this);
        findViewById(R.id.ll_poi_icon).setOnClickListener(this);

        initIcon();

    }

    private void initIcon() {
        // An icon key missing from DataMap leaves the image view as it is.
        if(POIIconAdapter.DataMap.containsKey(poiInfo.getIconcss())) {
            ((ImageView) findViewById(R.id.iv_icon_poi)).setImageResource(POIIconAdapter.DataMap.get(poiInfo.getIconcss()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_check_onmap) {
            // Request code 911 is matched again in onActivityResult to read back "latitude" and
            // "longitude".
            Intent in = new Intent(this, SearchPoiOnMapActivity.class);
            in.putExtra("controlType", 911);
            in.putExtra("item",poiInfo);
            startActivityForResult(in, 911);
        } else if (v.getId() == R.id.ll_poi_icon) {
            Intent intent = new Intent(this, SearchSettingPOIIconActivity.class);
            intent.putExtra("item",poiInfo);
            startActivityForResult(intent, EDIT_POI_ICON);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (911 == requestCode) {
                // Only the text fields change here, and poiInfo keeps its old coordinates until a
                // save succeeds. A missing extra reads as 0.
                edLatitude.setContentText(""+data.getDoubleExtra("latitude",0));
                edLongitude.setContentText(""+data.getDoubleExtra("longitude",0));

            } else if (EDIT_POI_ICON == requestCode) {
                // Unlike the coordinates, the icon is written into poiInfo at once, and the save
                // reads it from there.
                poiInfo.setIconcss(data.getStringExtra("iconCss"));
                initIcon();


            }
        }
    }

    @Override
    protected void doClickRightButton(View view) {
        // For the coordinates, only emptiness is checked here; non-numeric text is caught when
        // parsing below.
        if (edName.isValid() && !edLatitude.getContentText().equals("") && !edLongitude.getContentText().equals("")) {
            showProgress();
            // A separate object is sent, so poiInfo stays unchanged if the server refuses the edit
            // or the call fails.
            final PoiInfo poiInfoEdit = new PoiInfo();
            poiInfoEdit.setPoiId(poiInfo.getPoiId());
            poiInfoEdit.setName(edName.getContentText());
            try {
                poiInfoEdit.setLatitude(Double.valueOf(edLatitude.getContentText()));
                poiInfoEdit.setLongitude(Double.valueOf(edLongitude.getContentText()));
            } catch (NumberFormatException e) {
                // The progress shown just above must be hidden on this early exit.
                hideProgress();
                MessageTools.showToastTextShort(R.string.system_tips_params_error, this);
                return;
            }
            poiInfoEdit.setIconcss(poiInfo.getIconcss());

            serviceSearch.editPoi(poiInfoEdit, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String json) throws JSONException {
                    ResultInfo resultInfo = JsonTools.parseResultInfo(json, Boolean.class);

                    hideProgress();
                    if (resultInfo.getState()) {
                        // Built before poiInfo is overwritten, because it must match the entry
                        // stored for the values before the edit, such as "12,Depot,31.2,121.5".
                        String oldShow = poiInfo.getPoiId()+ "," +
                                poiInfo.getName() + "," +
                                poiInfo.getLatitude() + "," +
                                poiInfo.getLongitude();
                        poiInfo.setName(poiInfoEdit.getName());
                        poiInfo.setLatitude(poiInfoEdit.getLatitude());
                        poiInfo.setLongitude(poiInfoEdit.getLongitude());
                        // Runs after poiInfo takes the new values, so the broadcast carries the
                        // edited point and the switch's show state.
                        doShowPoiOnMap();
                        //save the poi

                        HashSet<String> showPONSet = (HashSet<String>)settingTools.getSetShared("selected_show_poi", "POI");
                        String show = poiInfoEdit.getPoiId()+ "," +
                                poiInfoEdit.getName() + "," +
                                poiInfoEdit.getLatitude() + "," +
                                poiInfoEdit.getLongitude();
                        // Set entries are matched on the whole string, so removal only hits an
                        // entry whose id, name and both coordinates all equal the values before
                        // the edit.
                        showPONSet.remove(oldShow);
                        if (sbShow.isChecked()) {
                            // If the switch is unchecked, the point is left out of the set, and
                            // SearchPoiActivity will then mark it not shown.
                            showPONSet.add(show);
                        }

                        //save set to local
                        settingTools.setSetShared("selected_show_poi", showPONSet, "POI");

                        // RESULT_OK makes SearchPoiActivity reload its list.
                        setResult(RESULT_OK);
                        finish();

                        MessageTools.showSaveSucceedToast(SearchPOIDetailActivity.this);
                    } else {
                        MessageTools.showSaveFailedToast(SearchPOIDetailActivity.this);
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    hideProgress();
                    MessageTools.showSaveFailedToast(SearchPOIDetailActivity.this);
                }
            });

        } else {
            MessageTools.showToastTextShort(R.string.system_tips_params_error, this);
        }
    }

    private void doShowPoiOnMap() {
        // Sets poiInfo's show flag from the switch, then wraps poiInfo alone in a "poiList"
        // ArrayList for the broadcast.
        Bundle bundle = new Bundle();
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        poiInfo.setShow(sbShow.isChecked());
        list.add(poiInfo);
        bundle.putSerializable("poiList", (ArrayList<PoiInfo>) list);
        SystemTools.sendBroadcastWithBundle(ACTION, this, bundle);
        MessageTools.showToastTextShort(R.string.system_tips_config_poi_succeed, SearchPOIDetailActivity.this);
    }

    @Override
    protected int getTitleResource() {
        return R.string.search_desc_poi;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_search_poi_detail;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
