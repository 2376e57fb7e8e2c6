/*
 * Lets the user view, draw, edit, add or delete a map geofence, in a mode taken from the
 * "controlType" intent extra. initAllComponent reads that mode, builds a popup panel with shape
 * radio buttons and a radius seek bar, and registers a map listener. Only once the map has loaded
 * does that listener fetch the draw controller and either draw an existing fence or arm a drawing
 * tool. The header's right button then dispatches by mode to update, delete, add, or hand the
 * drawn shape back as an activity result. toolType, vertexClientInfo, vertexId and relationId are
 * shared across these paths, and the controller stays null until the map has loaded.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.GeofenceRelationShipInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MapFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageDrawGeofenceActivity extends MapFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * These codes double as controlType values, alongside the literal modes 910 (show), 911 (edit)
     * and 912 (add).
     */
    public final static int REQUEST_CODE_CONTROLTYPE_SHOW = 20000;
    public final static int REQUEST_CODE_CONTROLTYPE_ONLY_DRAW_CIRCLE = 20003;
    public final static int REQUEST_CODE_GEFENCE_FOT_VT2 = 20006;

    /**
     * tvGeofenceName, tvEnterValid and tvExitValid are bound only in mode 910, after the detail
     * stub is inflated.
     */
    private TextView tvDeleteGeofence, tvGeofenceName, tvEnterValid, tvExitValid, tvRadius;
    private RadioGroup rgVertexType;
    private SeekBar radiusSeekBar;
    private RadioButton rbCircle, rbPolygon;
    /**
     * Passed to setMapTool. drawGeofence maps vertexType 0 to 1 and 2 to 2, and updateGeofence
     * reads it to decide which shape to collect.
     */
    private int toolType = 0; //0: None; 1: draw circle; 2: draw ploygon

    /**
     * Null until onAfterLoadedMap runs, which is why the seek bar listener and onDestroy check it
     * before use.
     */
    private IMapDrawGeofenceContoller mapDrawGeofenceContoller;
    private RestfulWCFServiceGeo resultfulWCFServiceGeo = new RestfulWCFServiceGeo();
    private View panelView;
    private PopupWindow popupWindow;
    private int controlType = REQUEST_CODE_CONTROLTYPE_SHOW;
    /**
     * Mode 911 replaces this with the intent extra and mode 910 with the server reply; otherwise
     * it stays an empty instance.
     */
    private VertexClientInfo vertexClientInfo = new VertexClientInfo();
    /**
     * relationId is used only by the 910 delete path. vertexId is used for the 910 fetch and for
     * deletes in every other mode.
     */
    private String relationId = "";
    private int vertexId = 0;
    private int vertexType;

    @Override
    protected void initAllComponent() {
        // 910: show geofence detail, 911: edit geofence, 912: add new geofence
        controlType = getIntent().getIntExtra("controlType", 912);
        super.initAllComponent();

        setRightOKButtomVisibility(View.VISIBLE);

        // Inflated without a parent because the panel is hosted by the PopupWindow below, not by
        // the activity layout.
        panelView = LayoutInflater.from(ManageDrawGeofenceActivity.this).inflate(R.layout.panel_geofence, null);
        tvRadius = (TextView) panelView.findViewById(R.id.tv_radius);
        radiusSeekBar = (SeekBar) panelView.findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mapDrawGeofenceContoller != null) {
                    // A null centre with progress as radius resizes the current circle; for
                    // example, progress 250 draws a 250 m radius and labels it "250M". Before the
                    // map loads, only the label changes.
                    mapDrawGeofenceContoller.setDrawCircleGeofence(null, progress);
                }
                tvRadius.setText(progress + "M");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rgVertexType = (RadioGroup) panelView.findViewById(R.id.rg_vertex_type);
        rgVertexType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radius row makes sense only for circles, so it is hidden whenever the
                // polygon button is checked.
                panelView.findViewById(R.id.ll_radius).setVisibility(checkedId == R.id.rb_circle ? View.VISIBLE : View.GONE);
            }
        });

        tvDeleteGeofence = (TextView) panelView.findViewById(R.id.tv_delete_geofence);
        tvDeleteGeofence.setOnClickListener(this);

        rbCircle = (RadioButton) panelView.findViewById(R.id.rb_circle);
        rbPolygon = (RadioButton) panelView.findViewById(R.id.rb_polygon);
        // Both buttons route to onCheckedChanged, which resets the drawing only while the popup is
        // showing. Programmatic checks made before the popup appears therefore leave a drawn fence
        // intact.
        rbPolygon.setOnCheckedChangeListener(this);
        rbCircle.setOnCheckedChangeListener(this);

        popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Mode 910 needs the "vertextId", "relationId" and "vertexInfo" extras, shows a read-only
        // detail block, and hides the OK button.
        if (controlType == 910) {
            vertexId = getIntent().getIntExtra("vertextId", 0);
            relationId = getIntent().getStringExtra("relationId");

            ViewStub vsView = (ViewStub) findViewById(R.id.vs_other);
            vsView.setLayoutResource(R.layout.item_geofence_detail);
            vsView.inflate();
            GeofenceRelationShipInfo vertexRelationShipInfo = (GeofenceRelationShipInfo) getIntent().getSerializableExtra("vertexInfo");
            tvGeofenceName = (TextView) findViewById(R.id.tv_geofence_name);
            tvEnterValid = (TextView) findViewById(R.id.tv_geofence_enter_valid);
            tvExitValid = (TextView) findViewById(R.id.tv_geofence_exit_valid);

            tvGeofenceName.setText(getString(R.string.command_params_geofence) + ":" + vertexRelationShipInfo.getVertexName());
            tvEnterValid.setText(getString(R.string.command_params_geofence_enter) + ":" + getString(vertexRelationShipInfo.isEnterAlarm() ? R.string.system_yes : R.string.system_no));
            tvExitValid.setText(getString(R.string.command_params_geofence_exit) + ":" + getString(vertexRelationShipInfo.isExitAlarm() ? R.string.system_yes : R.string.system_no));

            setRightOKButtomVisibility(View.GONE);
        } else if (controlType == 911) {
            // Mode 911 needs the serialized VertexClientInfo extra; its id later drives both
            // delete and edit.
            vertexClientInfo = (VertexClientInfo) getIntent().getSerializableExtra("vertexInfo");
            vertexId = vertexClientInfo.getVertexId();
        } else if (controlType == 912) {
            // Mode 912 starts with an empty editable title for the new fence name.
            setEdTitle("", true);
        }

        // Every controller call is deferred to this callback because the controller only exists
        // once the map has loaded.
        getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                mapDrawGeofenceContoller = getMapFragment().getMapDrawGeofenceContoller();
                // Clearing first ensures an old drawing is never shown together with the fence
                // about to be drawn or created.
                mapDrawGeofenceContoller.reset();
                if (controlType == 910) {
                    // The fence is drawn only when the reply's state is true. A failed request or
                    // a false state leaves the map empty without a message.
                    resultfulWCFServiceGeo.getGeofenceInfo(vertexId, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String jsonResultData) throws JSONException {
                            ResultInfo resultInfo = JsonTools.parseResultInfo(jsonResultData, VertexClientInfo.class);
                            if (resultInfo.getState()) {
                                vertexClientInfo = (VertexClientInfo) resultInfo.getValue();
                                drawGeofence(vertexClientInfo);
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                        }
                    });
                } else if (controlType == 911) {
                    drawGeofence(vertexClientInfo);
                } else if (controlType == 912) {
                    // Add mode opens the panel under the header with the polygon tool armed.
                    // Delete is hidden because nothing has been saved yet.
                    tvDeleteGeofence.setVisibility(View.GONE);
                    popupWindow.showAsDropDown(findViewById(R.id.header_bar), 0, 0);

                    toolType = 2;
                    mapDrawGeofenceContoller.setMapTool(toolType);
                } else if (controlType == REQUEST_CODE_CONTROLTYPE_ONLY_DRAW_CIRCLE) {
                    // Circle-only mode hides the shape selector. rbCircle is checked after the
                    // popup shows, so if it was not already checked, onCheckedChanged re-arms tool
                    // 1 through resetGeofence.
                    toolType = 1;
                    mapDrawGeofenceContoller.setMapTool(toolType);
                    popupWindow.showAsDropDown(findViewById(R.id.header_bar), 0, 0);
                    tvDeleteGeofence.setVisibility(View.GONE);
                    rbCircle.setChecked(true);
                    rgVertexType.setVisibility(View.GONE);
                } else if (controlType == REQUEST_CODE_GEFENCE_FOT_VT2) {
                    // Behaves like add mode, but doClickRightButton returns the drawn shape to the
                    // caller instead of saving it.
                    tvDeleteGeofence.setVisibility(View.GONE);
                    popupWindow.showAsDropDown(findViewById(R.id.header_bar), 0, 0);
                    toolType = 2;
                    mapDrawGeofenceContoller.setMapTool(toolType);
                }
            }
        });

    }

    /**
     * Draws a loaded fence read-only. The title comes from its name. Type 0 uses only the first
     * coord's centre and radius, so the list must be non-empty. Type 2 turns every coord into a
     * polygon vertex. Any other type draws nothing and keeps toolType. The radio buttons are
     * checked while the popup is hidden, so the listener does not wipe this drawing.
     */
    private void drawGeofence(VertexClientInfo vertexClientInfo) {
        setEdTitle(vertexClientInfo.getVertexName());
        setTitle(vertexClientInfo.getVertexName());
        List<VertexClientInfo.Coord> coordList = vertexClientInfo.getCoords();
        vertexType = vertexClientInfo.getVertexType();
        if (vertexType == 0) { //Circle
            toolType = 1;
        } else if (vertexType == 2) { //Ploygon
            toolType = 2;
        }

        if (vertexType == 0) {
            VertexClientInfo.Coord coord = coordList.get(0);
            rbCircle.setChecked(true);
            mapDrawGeofenceContoller.setDrawCircleGeofence(new LatLngInfo(coord.getLatitude(),
                    coord.getLongitude()), coord.getRadius());
        } else if (vertexType == 2) {
            List<LatLngInfo> latLngInfoList = new ArrayList<LatLngInfo>();
            for (VertexClientInfo.Coord coord : coordList) {
                latLngInfoList.add(new LatLngInfo(coord.getLatitude(), coord.getLongitude()));
            }
            mapDrawGeofenceContoller.setDrawPloygonGeofence(latLngInfoList);
            rbPolygon.setChecked(true);
        }
        // Tool 0 leaves the shape shown but not editable until the edit menu arms a tool again.
        mapDrawGeofenceContoller.setMapTool(0);

    }

    @Override
    protected int getTitleResource() {
        return R.string.system_draw_geofence;
    }

    @Override
    protected void onDestroy() {
        // Clearing the drawing and dismissing the popup before teardown keeps the map and the
        // popup window from outliving the activity.
        if (mapDrawGeofenceContoller != null) {
            mapDrawGeofenceContoller.reset();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the panel's delete label is handled here; every other click goes to the base class.
        if (v.getId() == R.id.tv_delete_geofence) {
           deleteGeofence();
        }
    }

    /**
     * Discards the current shape and re-arms the selected tool, so switching shape always starts a
     * fresh drawing.
     */
    private void resetGeofence() {
        mapDrawGeofenceContoller.reset();
        mapDrawGeofenceContoller.setMapTool(toolType);
    }

    private void deleteGeofence() {
        // Nothing is sent unless the user confirms the dialog.
        SystemTools.showAlertDialog(ManageDrawGeofenceActivity.this, R.string.system_tips_geofence_sure_to_remove_relationship, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress();
                // In mode 910 the binding "relationId" is removed; in mode 911 the passed fence.
                HTTPRemote.CallbackListener done = new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String jsonResultData) throws JSONException {
                        // Only a true state closes the activity with RESULT_OK and an empty
                        // intent; a false state keeps it open for another try.
                        if (JsonTools.parseResultInfo(jsonResultData, String.class).getState()) {
                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                            MessageTools.showSaveSucceedToast(ManageDrawGeofenceActivity.this);
                        } else {
                            MessageTools.showSaveFailedToast(ManageDrawGeofenceActivity.this);
                        }
                        hideProgress();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showSaveFailedToast(ManageDrawGeofenceActivity.this);
                        hideProgress();
                    }
                };
                if (controlType == 910) resultfulWCFServiceGeo.deleteGeofenceShip(relationId, MS03Application.getSecurityAccount(), done);
                else resultfulWCFServiceGeo.deleteGeofenceInfo(vertexId + "", MS03Application.getSecurityAccount(), done);
            }
        });
    }

    /**
     * Saves a newly drawn fence. A missing circle returns silently. An empty polygon prompts the
     * user, closes the polygon through setDrawPloygonGeofenceStep(null, true), then calls this
     * method again, which repeats the prompt if there are still no vertices.
     */
    private void addNewGeofence() {
        String geofenceName = getEdtitle();
        List<VertexClientInfo.Coord> coords = new ArrayList<VertexClientInfo.Coord>();
        // "0" means circle and "2" means polygon, matching the vertexType values drawGeofence
        // reads.
        String type = "0";
        if (rbCircle.isChecked()) {
            VertexClientInfo.Coord circleCoord = mapDrawGeofenceContoller.getCircleGeofenceInfo();
            if (circleCoord == null) {
                return;
            }
            coords.add(circleCoord);
            type = "0";
        } else {
            VertexClientInfo.Coord[] ploygonVertex = mapDrawGeofenceContoller.getPloygonGeofenceInfo();

            if (ploygonVertex != null) {
                for (int i = 0; i < ploygonVertex.length; i++) {
                    coords.add(ploygonVertex[i]);
                }
            }
            type = "2";
        }

        // Built before the size check; an empty list yields "" and is never sent.
        String vertexData = getVertexData(coords);

        // A circle always reaches here with one coord, so the else branch is only taken by an
        // empty polygon.
        if (coords.size() >= 1) {
            showProgress();
            resultfulWCFServiceGeo.addNewGeofence(geofenceName, MS03Application.getSecurityAccount(), type, vertexData, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String jsonResultData) throws JSONException {
                    if (JsonTools.parseResultInfo(jsonResultData, String.class).getState()) {
                        MessageTools.showSaveSucceedToast(ManageDrawGeofenceActivity.this);
                    } else {
                        MessageTools.showSaveFailedToast(ManageDrawGeofenceActivity.this);
                    }
                    // The activity returns RESULT_OK and finishes even when the state is false.
                    // The "coord" extra carries the raw response JSON, not a Coord.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("coord", jsonResultData);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    hideProgress();
                }

                @Override
                public void callBackFailed() throws JSONException {
                    MessageTools.showSaveFailedToast(ManageDrawGeofenceActivity.this);
                    hideProgress();
                }
            });
        } else {
            SystemTools.showAlertDialog(ManageDrawGeofenceActivity.this, R.string.manage_geofence_sure_finished_geofence, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mapDrawGeofenceContoller.setDrawPloygonGeofenceStep(null, true);
                    addNewGeofence();
                }
            });
        }
    }

    private void updateGeofence() {
        // The controller's validity check guards the reads below; in particular, the polygon array
        // is iterated without a null check.
        if (mapDrawGeofenceContoller.checkGeofenceValid()) {
            showProgress();
            final List<VertexClientInfo.Coord> coords = new ArrayList<VertexClientInfo.Coord>();
            if (toolType == 2) {
                VertexClientInfo.Coord[] ploygonVertex = mapDrawGeofenceContoller.getPloygonGeofenceInfo();
                for (VertexClientInfo.Coord coord : ploygonVertex) {
                    coords.add(coord);
                }
            } else if (toolType == 1) {
                coords.add(mapDrawGeofenceContoller.getCircleGeofenceInfo());
            }
            String vertexData = getVertexData(coords);
            setTitle(getEdtitle());
            final int vertextId = vertexClientInfo.getVertexId();
            // The saved type follows the radio button, while the coordinates follow toolType; the
            // radio listener keeps the two in step while the popup is open.
            final int type = rbCircle.isChecked() ? 0 : 2;
            final String name = getEdtitle();
            // Only edit mode sends a request; in any other mode this method just dismisses the
            // panel.
            if (911 == controlType) {
                showProgress();
                resultfulWCFServiceGeo.editGeofence(String.valueOf(vertextId), String.valueOf(type), name, vertexData,
                        new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String jsonResultData) throws JSONException {
                                if (JsonTools.parseResultInfo(jsonResultData, String.class).getState()) {
                                    MessageTools.showSaveSucceedToast(ManageDrawGeofenceActivity.this);
                                    // The local copy is patched with the values sent and returned
                                    // as "updateItem", so the caller can refresh without
                                    // refetching.
                                    vertexClientInfo.setVertexName(name);
                                    vertexClientInfo.setVertexType(type);
                                    vertexClientInfo.setVertexId(vertextId);
                                    vertexClientInfo.setCoords(coords);
                                    Intent intent = new Intent();
                                    intent.putExtra("updateItem", vertexClientInfo);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    MessageTools.showSaveFailedToast(ManageDrawGeofenceActivity.this);
                                }
                                hideProgress();
                            }

                    @Override
                    public void callBackFailed() throws JSONException {
                        // A transport failure only hides the progress; no toast is shown.
                        hideProgress();
                    }
                });


            }
            // Runs right after the request is sent, not after the reply. After a failed edit the
            // activity stays open with no tool armed; toolType keeps its shape for another try.
            popupWindow.dismiss();
            // Tool 0 freezes the shape on the map until editing is turned on again.
            mapDrawGeofenceContoller.setMapTool(0);
        } else {
            // An invalid shape leaves the panel and tool as they are so the user can finish
            // drawing.
            MessageTools.showToastTextShort(R.string.manage_geofence_sure_finished_geofence, ManageDrawGeofenceActivity.this);
        }
    }

    /**
     * Encodes coords for the service. A single coord gives "radius|lat,lng", for example "r|a,b".
     * Several coords give "lat1,lng1|lat2,lng2|lat3,lng3". An empty list gives "". A one-point
     * polygon is therefore encoded in the circle form.
     */
    private String getVertexData(List<VertexClientInfo.Coord> coords) {
        String vertextData = "";
        for (VertexClientInfo.Coord coord : coords) {
            if (coords.size() == 1) {
                vertextData = coord.getRadius() + "|" + coord.getLatitude() + "," + coord.getLongitude();
            } else if (vertextData.equals("")) {
                vertextData = coord.getLatitude() + "," + coord.getLongitude();
            } else {
                vertextData = vertextData + "|" + coord.getLatitude() + "," + coord.getLongitude();
            }
        }
        return vertextData;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignored while the panel is hidden, so programmatic checks during setup or drawGeofence
        // do not discard shapes.
        if (popupWindow.isShowing()) {

            // The unchecked half of a radio switch also fires this listener; skipping it means
            // each switch resets only once.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rb_circle:
                        toolType = 1;
                        resetGeofence();
                        break;
                    case R.id.rb_polygon:
                        toolType = 2;
                        resetGeofence();
                        break;
                }
            }
        }
    }

    @Override
    protected void doClickRightButton(View view) {
        super.doClickRightButton(view);
        if (controlType == 911) {
            updateGeofence();
            return;
        } else if (controlType == 910) {
            deleteGeofence();
            return;
        } else if (controlType == 912) {
            addNewGeofence();
            return;
        } else if (controlType == REQUEST_CODE_CONTROLTYPE_ONLY_DRAW_CIRCLE) {
           // Circle-only mode returns the Coord to the caller; with no circle drawn, the activity
           // stays open.
           VertexClientInfo.Coord coord = mapDrawGeofenceContoller.getCircleGeofenceInfo();
            if (coord != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("coord", coord);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
            return;
        } else if (controlType == REQUEST_CODE_GEFENCE_FOT_VT2) {
            // The VT2 mode reports fenceType 0 with a single Coord or 2 with a Coord array, so the
            // caller must check fenceType before reading "coord".
            if (rbCircle.isChecked()) {
                VertexClientInfo.Coord coord = mapDrawGeofenceContoller.getCircleGeofenceInfo();
                if (coord != null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("coord", coord);
                    returnIntent.putExtra("fenceType", 0);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            } else {
                VertexClientInfo.Coord[] coord = mapDrawGeofenceContoller.getPloygonGeofenceInfo();
                if (coord != null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("coord", coord);
                    returnIntent.putExtra("fenceType", 2);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
            return;
        }
    }

    @Override
    protected int getRightButtonIcon() {
        return (controlType == 911 || controlType == 912
                || controlType == REQUEST_CODE_CONTROLTYPE_ONLY_DRAW_CIRCLE
                || controlType == REQUEST_CODE_GEFENCE_FOT_VT2) ? R.drawable.confirm : R.drawable.del;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        if (controlType == 911) {
            setRightOKButtomVisibility(View.GONE);
            // Built as an anonymous ArrayList subclass so the item can be added in the
            // initializer.
            return new ArrayList<MenuInfo>() {{
                add(new MenuInfo(R.drawable.edit_white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping edit shows OK, hides the other right button and arms the tool
                        // matching the checked shape.
                        setRightOKButtomVisibility(View.VISIBLE);
                        setRightButtomVisibility(View.GONE);
                        if (rbCircle.isChecked()) {
                            toolType = 1;
                        } else {
                            toolType = 2;
                        }
                        if (mapDrawGeofenceContoller != null) {
                            mapDrawGeofenceContoller.setMapTool(toolType);
                        }

                        // The same item toggles the panel. Opening it switches the title to
                        // editable; closing it restores the plain title but leaves the tool armed
                        // and OK visible.
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(v, 0, SystemTools.dip2px(ManageDrawGeofenceActivity.this, 0));
                            setEdTitle(vertexClientInfo.getVertexName());
                        } else {
                            popupWindow.dismiss();
                            setTitle(vertexClientInfo.getVertexName());
                        }
                    }
                }));
            }};
        }
        return null;
    }
}
