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
import android.widget.TextView;

import com.bratara.ms03_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManageGeofenceTest extends ManageTestBase {

    @Test
    public void drawnPolygonIsSavedRenamedAndDeleted() throws Exception {
        final ManageGeofenceActivity list = open(ManageGeofenceActivity.class);
        idleUntil("seed geofences", () -> shown(list).contains("Harbour"));
        menu(list, R.drawable.add);
        final ManageDrawGeofenceActivity draw = next(list);
        idleUntil("drawing panel", () -> shadowOf(draw.getApplication()).getLatestPopupWindow() != null);
        View map = map(draw.getWindow().getDecorView());
        tap(map, 100, 100);
        tap(map, 300, 100);
        tap(map, 200, 300);
        ((EditText) draw.findViewById(R.id.ed_title)).setText("Yard");
        confirm(draw);
        ok();
        idleUntil("geofence saved", draw::isFinishing);
        Map<String, Object> saved = rows("geofences").get(2);
        assertEquals("Yard", saved.get("vertexName"));
        assertEquals(3, ((List<?>) saved.get("coords")).size());
        back(list, draw);
        idleUntil("list reloaded", () -> shown(list).contains("Yard"));

        ListView rows = (ListView) list.findViewById(R.id.lv_manage);
        rows.performItemClick(null, 2, 0);
        final ManageDrawGeofenceActivity edit = next(list);
        idleUntil("fence drawn", () -> "Yard".equals(title(edit)));
        edit.findViewById(R.id.iv_right).performClick();
        ((EditText) edit.findViewById(R.id.ed_title)).setText("Yard 2");
        confirm(edit);
        idleUntil("geofence renamed", edit::isFinishing);
        assertEquals("Yard 2", saved.get("vertexName"));

        rows.performItemClick(null, 2, 0);
        final ManageDrawGeofenceActivity delete = next(list);
        idleUntil("fence drawn", () -> "Yard 2".equals(title(delete)));
        delete.findViewById(R.id.iv_right).performClick();
        shadowOf(delete.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_geofence).performClick();
        ok();
        idleUntil("geofence deleted", delete::isFinishing);
        assertEquals(2, rows("geofences").size());
    }

    @Test
    public void trackerIsBoundToAGeofence() throws Exception {
        final ManageGeofenceBindActivity list = open(ManageGeofenceBindActivity.class);
        idleUntil("seed binding", () -> shown(list).contains("Depot"));
        menu(list, R.drawable.add);
        final ManageAddGeofenceRelationShipActivity form = next(list);
        final ListView fences = (ListView) form.findViewById(R.id.lv_geofence);
        idleUntil("geofences", () -> fences.getAdapter().getCount() == 2);
        form.findViewById(R.id.tv_add).performClick();
        assertEquals(form.getString(R.string.system_tips_please_choose_devices), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        final ListView trackers = (ListView) form.findViewById(R.id.lv_devicelist);
        idleUntil("trackers", () -> trackers.getAdapter().getCount() == 2);
        pick(trackers, "Car 2", R.id.sb_select_tracker);
        pick(fences, "Harbour", R.id.sb_item_select);
        form.findViewById(R.id.tv_add).performClick();
        idleUntil("binding saved", form::isFinishing);
        Map<String, Object> bound = rows("geofenceShips").get(1);
        assertEquals("Car 2", bound.get("trackerName"));
        assertEquals(2L, bound.get("vertexId"));
        back(list, form);
        idleUntil("list reloaded", () -> shown(list).contains("Harbour"));
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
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
