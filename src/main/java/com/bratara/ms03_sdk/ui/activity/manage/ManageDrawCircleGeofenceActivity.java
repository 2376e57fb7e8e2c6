/*
 * Lets the user place a circular geofence on a map and returns it to the caller as a "coord" extra
 * with RESULT_OK. When the map reports it has loaded, the drawing controller is stored, reset and
 * set to the circle tool, a panel popup with a radius slider is shown under the header, and the
 * circle is centred on the incoming coord (whose radius also sets the slider) or on
 * MS03Application.myLocation. Moving the slider updates the circle radius and its label; pressing
 * the right button reads the circle back from the controller and finishes. controlType from the
 * intent selects the right-button icon and, for 911, adds an edit menu item that toggles the
 * panel.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MapFragmentActivity;

import java.util.ArrayList;

public class ManageDrawCircleGeofenceActivity extends MapFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    private PopupWindow popupWindow;
    private RadioButton rbCircle, rbPolygon;
    private TextView tvRadius;
    private TextView tvDeleteGeofence;
    private View panelView;
    private SeekBar radiusSeekBar;
    private RadioGroup rgVertexType;
    private IMapDrawGeofenceContoller mapDrawGeofenceContoller;
    /**
     * Passed to setMapTool on the drawing controller; onAfterLoadedMap and the circle radio set 1,
     * the polygon radio sets 2.
     */
    private int toolType=0;// 0:OFF 1:circle 2:polygon

    private int controlType= REQUEST_CODE_CONTROLTYPE_SHOW;
    public static final int REQUEST_CODE_CONTROLTYPE_SHOW =20000;
    public static final int REQUEST_CODE_CONTROLTYPE_ONLY_DRAW_CIRCLE =20003;
    public static final int REQUEST_CODE_GEFENCE_FOT_VT2 =20006;

    private VertexClientInfo vertexClientInfo=new VertexClientInfo();

    @Override
    protected void initAllComponent() {

        // Set before super.initAllComponent runs, so the intent value is already in place if the
        // base class calls getRightButtonIcon or getMenuItem during it; a missing extra gives 912.
        controlType = getIntent().getIntExtra("controlType", 912);

        super.initAllComponent();

        setRightOKButtomVisibility(View.VISIBLE);

        panelView = LayoutInflater.from(this).inflate(R.layout.panel_geofence, null);
        tvRadius = (TextView) panelView.findViewById(R.id.tv_radius);

        radiusSeekBar = (SeekBar) panelView.findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The controller is null until the map has loaded, so earlier slider moves only
                // change the label, which shows the raw progress with a suffix, e.g. 250 becomes
                // "250M".
                if (mapDrawGeofenceContoller != null)
                    mapDrawGeofenceContoller.setDrawCircleGeofence(null, progress);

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
                // The radius row is only visible while the circle option is checked.
                panelView.findViewById(R.id.ll_radius).setVisibility(checkedId == R.id.rb_circle ? View.VISIBLE : View.GONE);
            }
        });
        tvDeleteGeofence = (TextView) panelView.findViewById(R.id.tv_delete_geofence);
        tvDeleteGeofence.setOnClickListener(this);

        rbCircle = (RadioButton) panelView.findViewById(R.id.rb_circle);
        rbPolygon = (RadioButton) panelView.findViewById(R.id.rb_polygon);
        rbPolygon.setOnCheckedChangeListener(this);
        rbCircle.setOnCheckedChangeListener(this);

        // Full screen width, height of the panel content.
        popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
            @Override
            public void onAfterLoadedMap() {
                // The controller is only fetched here, after the map is loaded; every other use
                // checks it for null or runs only once the popup is showing.
                mapDrawGeofenceContoller = getMapFragment().getMapDrawGeofenceContoller();
                mapDrawGeofenceContoller.reset();
                toolType = 1;
                mapDrawGeofenceContoller.setMapTool(toolType);

                popupWindow.showAsDropDown(findViewById(R.id.header_bar),0,0);
                tvDeleteGeofence.setVisibility(View.GONE);
                // Checked after the popup is shown, so if the circle radio was not already
                // checked, onCheckedChanged passes its isShowing check and resets the drawing with
                // tool 1 again.
                rbCircle.setChecked(true);

                rgVertexType.setVisibility(View.GONE);

                // When no coord was passed, the circle is centred on the application's last known
                // location; otherwise setProgress on the slider fires onProgressChanged, which now
                // applies the incoming radius through the non-null controller.
                VertexClientInfo.Coord coord = (VertexClientInfo.Coord) getIntent().getSerializableExtra("coord");
                if (coord == null) {
                    mapDrawGeofenceContoller.withMap(true
                            , new LatLngInfo(MS03Application.myLocation.getLatitude(), MS03Application.myLocation.getLongitude()));
                } else {
                    mapDrawGeofenceContoller.withMap(true, new LatLngInfo(coord.getLatitude(), coord.getLongitude()));
                    radiusSeekBar.setProgress(coord.getRadius());
                }
            }
        });
    }

    @Override
    protected int getTitleResource() {
        return R.string.Customer_Mac_Address_Onmap_Title;
    }


    @Override
    protected void onDestroy() {

        // Clears the drawing and dismisses a still-showing popup before the activity goes away, so
        // the popup window is not left attached to a destroyed activity.
        if (null != mapDrawGeofenceContoller)
            mapDrawGeofenceContoller.reset();

        if (null != popupWindow && popupWindow.isShowing())
            popupWindow.dismiss();

        super.onDestroy();
    }

    /**
     * Clears whatever was drawn and reapplies the current toolType, so switching shape always
     * starts from an empty drawing.
     */
    private void resetGeofence() {

        mapDrawGeofenceContoller.reset();
        mapDrawGeofenceContoller.setMapTool(toolType);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only while the panel is showing and only for the button becoming checked, so the
        // unchecked partner in the radio pair does not trigger a second reset.
        if(popupWindow.isShowing()) {
            if (isChecked) {
                int id = buttonView.getId();
                if (id == R.id.rb_circle) {
                    toolType = 1;
                    resetGeofence();
                } else if (id == R.id.rb_polygon) {
                    toolType = 2;
                    resetGeofence();
                }
            }
        }
    }

    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);

        // Before the map loads nothing happens; if the controller returns no circle, the activity
        // stays open.
        if (mapDrawGeofenceContoller == null)
            return;

        VertexClientInfo.Coord coord = mapDrawGeofenceContoller.getCircleGeofenceInfo();
        if (coord != null) {
            Intent data = new Intent();
            data.putExtra("coord", coord);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected int getRightButtonIcon() {

        // 911, 912, 20003 and 20006 get the confirm icon, all others, including 20000, get the
        // delete icon; with no intent extra the default 912 gives confirm.
        if (controlType== 911 || controlType== 912 || controlType== REQUEST_CODE_CONTROLTYPE_ONLY_DRAW_CIRCLE || controlType== REQUEST_CODE_GEFENCE_FOT_VT2)
            return R.drawable.confirm;
        else
            return R.drawable.del;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {

        // Only 911 gets a menu: the OK button starts hidden, and its single edit item shows OK,
        // hides the right button and toggles the panel.
        if (controlType== 911) {

            setRightOKButtomVisibility(View.GONE);

            return new ArrayList<MenuInfo>() {
                {
                    add(new MenuInfo(R.drawable.edit_white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            setRightOKButtomVisibility(View.VISIBLE);
                            setRightButtomVisibility(View.GONE);

                            // The tool follows whichever radio is checked, polygon whenever circle
                            // is not.
                            if (rbCircle.isChecked()) {
                                toolType = 1;
                            } else {
                                toolType = 2;
                            }

                            if (mapDrawGeofenceContoller != null)
                                mapDrawGeofenceContoller.setMapTool(toolType);

                            // Showing the panel puts the vertex name in the editable title; hiding
                            // it puts the same name back as plain title text.
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAsDropDown(v, 0, SystemTools.dip2px(ManageDrawCircleGeofenceActivity.this, (float) 0));
                                setEdTitle(vertexClientInfo.getVertexName());
                            } else {
                                popupWindow.dismiss();
                                setTitle(vertexClientInfo.getVertexName());
                            }
                        }
                    }));
                }
            };
        }
        return null;
    }
}
