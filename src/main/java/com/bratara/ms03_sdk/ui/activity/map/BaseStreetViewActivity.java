/*
 * Base for street-view screens that gives subclasses one GpsReviseTools instance and a LatLngInfo
 * point field, which is left unset here.
 */
package com.bratara.ms03_sdk.ui.activity.map;

import android.support.v4.app.FragmentActivity;

import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.LatLngInfo;

public abstract class BaseStreetViewActivity extends FragmentActivity {
    protected GpsReviseTools gpsReviseTools = new GpsReviseTools();
    protected LatLngInfo point;
}
