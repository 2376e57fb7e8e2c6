package com.bratara.ms03_sdk.ui.activity.manage;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManageSensorDataTest extends ManageTestBase {

    @Test
    public void fuelTypeAndFuelSensorAreAdded() throws Exception {
        final ManageFuelSensorActvity sensors = open(ManageFuelSensorActvity.class);
        idleUntil("seed sensor", () -> shown(sensors).contains("Car 1"));
        menu(sensors, R.drawable.fuel_price1);
        final ManageFuelTypeActivity types = next(sensors);
        idleUntil("seed fuel type", () -> shown(types).contains("Diesel"));
        menu(types, R.drawable.add);
        final ManageAddFuelTypeActivity type = next(types);
        type(type, R.id.let_name, "Petrol");
        type(type, R.id.let_price, "1.8");
        confirm(type);
        idleUntil("fuel type saved", type::isFinishing);
        assertEquals("Petrol", rows("fuelTypes").get(1).get("fuelTypeName"));
        back(types, type);
        idleUntil("types reloaded", () -> shown(types).contains("Petrol"));

        menu(sensors, R.drawable.add);
        final ManageAddFuelSensorActivity sensor = next(sensors);
        idleUntil("fuel types", () -> !field(sensor, R.id.let_fuel_type).getSelectValue().isEmpty());
        field(sensor, R.id.let_fuel_type).setSelectedByName("Petrol");
        type(sensor, R.id.let_capacity, "80");
        pick((ListView) sensor.findViewById(R.id.lv_devicelist), "Car 2", R.id.sb_select_tracker);
        confirm(sensor);
        idleUntil("sensor saved", sensor::isFinishing);
        Map<String, Object> saved = rows("fuelSensors").get(1);
        assertEquals("t2", saved.get("sssid"));
        assertEquals("2", saved.get("fuelTypeSssid"));
        back(sensors, sensor);
        idleUntil("sensors reloaded", () -> shown(sensors).contains("Car 2"));
    }

    @Test
    public void temperatureLimitIsEdited() throws Exception {
        final ManageTemperatureActivity list = open(ManageTemperatureActivity.class);
        idleUntil("seed sensor", () -> shown(list).contains("Cold room"));
        ((ListView) list.findViewById(R.id.lv_manage)).performItemClick(null, 0, 0);
        final ManageEditTemperatureSensorActivitiy form = next(list);
        ((MeiPicker) form.findViewById(R.id.mp_highvalue)).setNumberValue(25);
        confirm(form);
        idleUntil("limit saved", form::isFinishing);
        assertEquals(25L, rows("temperatureSensors").get(0).get("maxValue"));
    }

    @Test
    public void userDefinedStatusIsAdded() throws Exception {
        final ManageDefineActivity define = open(ManageDefineActivity.class);
        define.findViewById(R.id.tv_status_define).performClick();
        ListView trackers = (ListView) define.findViewById(R.id.lv_devicelist);
        pick(trackers, "Car 1", R.id.sb_select_tracker);
        define.findViewById(R.id.btn_close_device_list).performClick();
        final View status = define.getSupportFragmentManager().getFragments().get(3).getView();
        menu(define, R.drawable.add);
        final ManageAddStatusDefineActivity form = next(define);
        type(form, R.id.et_defineName, "Boot");
        type(form, R.id.et_validExpression, "Open");
        type(form, R.id.et_invalidExpression, "Shut");
        pick((ListView) form.findViewById(R.id.lv_devicelist), "Car 1", R.id.sb_select_tracker);
        confirm(form);
        idleUntil("status saved", form::isFinishing);
        Map<String, Object> saved = rows("statusDefines").get(1);
        assertEquals("t1", saved.get("sssid"));
        assertEquals(9L, saved.get("bitIndex"));
        back(define, form);
        idleUntil("statuses reloaded", () -> {
            StringBuilder text = new StringBuilder();
            texts(status, text);
            return text.toString().contains("Boot");
        });
    }

    @Test
    public void macAddressIsAdded() throws Exception {
        final ManageMacAddressActivity list = open(ManageMacAddressActivity.class);
        idleUntil("seed address", () -> shown(list).contains("AA:BB:CC:DD:EE:01"));
        menu(list, R.drawable.add);
        final ManageAddDefineMacAddressActivity form = next(list);
        type(form, R.id.let_mac, "AA:BB:CC:DD:EE:02");
        type(form, R.id.let_name, "Gate");
        type(form, R.id.let_latitude, "22.5");
        type(form, R.id.let_longitude, "114.1");
        type(form, R.id.let_radius, "50");
        confirm(form);
        idleUntil("address saved", form::isFinishing);
        back(list, form);
        idleUntil("list reloaded", () -> shown(list).contains("AA:BB:CC:DD:EE:02"));
    }

    @Test
    public void maintenanceIsAddedAndDeleted() throws Exception {
        final MaintenanceActivity list = open(MaintenanceActivity.class);
        idleUntil("seed plan", () -> shown(list).contains("Car 2"));
        menu(list, R.drawable.add);
        final ManageAddMaintenanceActivity form = next(list);
        type(form, R.id.let_first_journey, "5000");
        type(form, R.id.let_second_journey, "10000");
        type(form, R.id.let_last_journey, "0");
        type(form, R.id.let_interval, "6");
        field(form, R.id.let_last_date).setContentText(new Date());
        pick((ListView) form.findViewById(R.id.lv_devicelist), "Car 1", R.id.sb_select_tracker);
        confirm(form);
        idleUntil("plan saved", form::isFinishing);
        assertEquals("t1", rows("maintenances").get(1).get("sssid"));
        back(list, form);
        idleUntil("list reloaded", () -> shown(list).contains("Car 1"));

        menu(list, R.drawable.edit);
        ListView rows = (ListView) list.findViewById(R.id.lv_manage);
        ((ViewGroup) list.getMyAdapter().getView(0, null, rows)).getChildAt(0).performClick();
        ok();
        idleUntil("plan deleted", () -> rows("maintenances").size() == 1);
        idleUntil("list reloaded", () -> shown(list).split("Car").length == 2);
    }
}
