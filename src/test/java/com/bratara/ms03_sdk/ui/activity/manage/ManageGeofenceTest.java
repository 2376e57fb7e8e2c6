package com.bratara.ms03_sdk.ui.activity.manage;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bratara.ms03_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManageGeofenceTest extends ManageTestBase {

    @Test
    public void drawnPolygonIsSavedRenamedAndDeleted() throws Exception {
        ManageGeofenceActivity list = open(ManageGeofenceActivity.class);
        idleUntil("seed geofences", () -> shown(list).contains("Harbour"));
        ManageDrawGeofenceActivity draw = add(list);
        idleUntil("drawing panel", () -> shadowOf(draw.getApplication()).getLatestPopupWindow() != null);
        View map = map(draw.getWindow().getDecorView());
        tap(map, 100, 100);
        tap(map, 300, 100);
        tap(map, 200, 300);
        name(draw).setText("Yard");
        confirm(draw);
        ok();
        saved(draw);
        Map<String, Object> saved = rows("geofences").get(2);
        assertEquals("Yard", saved.get("vertexName"));
        back(list, draw, "Yard");

        ListView rows = (ListView) list.findViewById(R.id.lv_manage);
        rows.performItemClick(null, 2, 0);
        ManageDrawGeofenceActivity edit = next(list);
        idleUntil("fence drawn", () -> name(edit).getText().toString().equals("Yard"));
        edit.findViewById(R.id.iv_right).performClick();
        name(edit).setText("Yard 2");
        confirm(edit);
        saved(edit);
        assertEquals("Yard 2", saved.get("vertexName"));

        rows.performItemClick(null, 2, 0);
        ManageDrawGeofenceActivity delete = next(list);
        idleUntil("fence drawn", () -> name(delete).getText().toString().equals("Yard 2"));
        delete.findViewById(R.id.iv_right).performClick();
        shadowOf(delete.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_geofence).performClick();
        ok();
        saved(delete);
        assertEquals(2, rows("geofences").size());
    }

    @Test
    public void trackerIsBoundToAGeofence() throws Exception {
        ManageGeofenceBindActivity list = open(ManageGeofenceBindActivity.class);
        idleUntil("seed binding", () -> shown(list).contains("Depot"));
        ManageAddGeofenceRelationShipActivity form = add(list);
        ListView fences = (ListView) form.findViewById(R.id.lv_geofence);
        idleUntil("geofences", () -> fences.getAdapter().getCount() == 2);
        form.findViewById(R.id.tv_add).performClick();
        assertEquals(form.getString(R.string.system_tips_please_choose_devices), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ListView trackers = (ListView) form.findViewById(R.id.lv_devicelist);
        idleUntil("trackers", () -> trackers.getAdapter().getCount() == 2);
        ((EditText) form.findViewById(R.id.ed_searchbar)).setText("Car 2");
        idleUntil("the tracker found", () -> trackers.getAdapter().getCount() == 1);
        tracker(form, "Car 2");
        pick(fences, "Harbour", R.id.sb_item_select);
        form.findViewById(R.id.tv_add).performClick();
        saved(form);
        Map<String, Object> bound = rows("geofenceShips").get(1);
        assertEquals("Car 2", bound.get("trackerName"));
        assertEquals(2L, bound.get("vertexId"));
        back(list, form, "Harbour");
    }

    static EditText name(Activity screen) {
        return (EditText) screen.findViewById(R.id.ed_title);
    }

    /** The map's touch surface. */
    static View map(View view) {
        if (view.getClass().getEnclosingClass() == com.google.android.gms.maps.SupportMapFragment.class) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = map(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void tap(View map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
