package com.bratara.ms03_sdk.ui.activity.manage;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratara.ms03_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ManageDriverVehicleTest extends ManageTestBase {

    @Test
    public void addedDriverShowsInTheList() throws Exception {
        final ManageDriverActivity list = open(ManageDriverActivity.class);
        idleUntil("seed driver", () -> shown(list).contains("Tom Lee"));
        menu(list, R.drawable.add);
        final ManageAddDriverActivity form = next(list);
        type(form, R.id.led_driver_name, "Ann Wu");
        type(form, R.id.led_driver_age, "41");
        confirm(form);
        idleUntil("driver saved", form::isFinishing);
        assertEquals("Ann Wu", rows("drivers").get(1).get("driverName"));
        back(list, form);
        idleUntil("list reloaded", () -> shown(list).contains("Ann Wu"));
    }

    @Test
    public void addedVehicleCarriesItsDriver() throws Exception {
        final ManageVehicleActivity list = open(ManageVehicleActivity.class);
        idleUntil("seed vehicle", () -> shown(list).contains("AB-123"));
        menu(list, R.drawable.add);
        final ManageAddVehicleActivity form = next(list);
        idleUntil("drivers loaded", () -> !field(form, R.id.led_select_driver).getSelectValue().isEmpty());
        type(form, R.id.led_vehicle_licenseplate, "CD-456");
        field(form, R.id.led_select_driver).setSelectedByName("Tom Lee");
        field(form, R.id.let_buydate).setContentText(new Date());
        confirm(form);
        idleUntil("vehicle saved", form::isFinishing);
        assertEquals("Tom Lee", rows("vehicles").get(1).get("driverName"));
        back(list, form);
        idleUntil("list reloaded", () -> shown(list).contains("CD-456"));
    }

    @Test
    public void emptyBuyDateIsRefused() throws Exception {
        ManageVehicleActivity list = open(ManageVehicleActivity.class);
        menu(list, R.drawable.add);
        ManageAddVehicleActivity form = next(list);
        confirm(form);
        StringBuilder text = new StringBuilder();
        texts(field(form, R.id.let_buydate), text);
        assertTrue(text.toString(), text.toString().contains(form.getString(R.string.labeltext_valid_tips_cannot_empty)));
        assertEquals(1, rows("vehicles").size());
    }
}
