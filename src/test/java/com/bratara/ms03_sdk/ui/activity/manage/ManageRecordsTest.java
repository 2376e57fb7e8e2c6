package com.bratara.ms03_sdk.ui.activity.manage;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.activity.MainActivity;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManageRecordsTest extends ManageTestBase {
    @Test
    public void addedDriverShowsInTheList() throws Exception {
        ManageDriverActivity list = open(ManageDriverActivity.class);
        idleUntil("seed driver", () -> shown(list).contains("Tom Lee"));
        ManageAddDriverActivity form = add(list);
        type(form, R.id.led_driver_name, "Ann Wu");
        type(form, R.id.led_driver_age, "41");
        for (int id : new int[]{R.id.led_driver_license, R.id.led_driver_id, R.id.led_driver_cellphone, R.id.led_driver_telephone}) type(form, id, "12345");
        confirm(form);
        saved(form);
        back(list, form, "Ann Wu");
    }

    @Test
    public void addedVehicleCarriesItsDriver() throws Exception {
        ManageVehicleActivity list = open(ManageVehicleActivity.class);
        idleUntil("seed vehicle", () -> shown(list).contains("AB-123"));
        ManageAddVehicleActivity form = add(list);
        idleUntil("drivers loaded", () -> !field(form, R.id.led_select_driver).getSelectValue().isEmpty());
        type(form, R.id.led_vehicle_licenseplate, "CD-456");
        for (int id : new int[]{R.id.led_vehicle_vin, R.id.led_vehicle_model, R.id.led_vehicle_color, R.id.led_vehicle_enginenumber}) type(form, id, "X1");
        field(form, R.id.led_select_driver).setSelectedByName("Tom Lee");
        field(form, R.id.let_buydate).setContentText(new Date());
        confirm(form);
        saved(form);
        assertEquals("Tom Lee", rows("vehicles").get(1).get("driverName"));
        back(list, form, "CD-456");
    }

    @Test
    public void emptyBuyDateIsRefused() throws Exception {
        ManageAddVehicleActivity form = add(open(ManageVehicleActivity.class));
        idleUntil("drivers loaded", () -> !field(form, R.id.led_select_driver).getSelectValue().isEmpty());
        for (int id : new int[]{R.id.led_vehicle_licenseplate, R.id.led_vehicle_vin, R.id.led_vehicle_model, R.id.led_vehicle_color, R.id.led_vehicle_enginenumber}) type(form, id, "X1");
        confirm(form);
        String text = text(field(form, R.id.let_buydate));
        assertTrue(text, text.contains(form.getString(R.string.labeltext_valid_tips_cannot_empty)));
        assertEquals(1, rows("vehicles").size());
    }

    @Test
    public void fuelTypeAndFuelSensorAreAdded() throws Exception {
        ManageFuelSensorActvity sensors = open(ManageFuelSensorActvity.class);
        idleUntil("seed sensor", () -> shown(sensors).contains("Car 1"));
        menu(sensors, R.drawable.fuel_price1);
        ManageFuelTypeActivity types = next(sensors);
        idleUntil("seed fuel type", () -> shown(types).contains("Diesel"));
        ManageAddFuelTypeActivity type = add(types);
        type(type, R.id.let_name, "Petrol");
        type(type, R.id.let_price, "1.8");
        confirm(type);
        saved(type);
        back(types, type, "Petrol");
        ManageAddFuelSensorActivity sensor = add(sensors);
        idleUntil("fuel types", () -> !field(sensor, R.id.let_fuel_type).getSelectValue().isEmpty());
        field(sensor, R.id.let_fuel_type).setSelectedByName("Petrol");
        type(sensor, R.id.let_capacity, "80");
        tracker(sensor, "Car 2");
        confirm(sensor);
        saved(sensor);
        Map<String, Object> saved = rows("fuelSensors").get(1);
        assertEquals("t2", saved.get("sssid"));
        assertEquals("2", saved.get("fuelTypeSssid"));
        back(sensors, sensor, "Car 2");
    }

    @Test
    public void temperatureLimitIsEdited() throws Exception {
        ManageTemperatureActivity list = open(ManageTemperatureActivity.class);
        idleUntil("seed sensor", () -> shown(list).contains("Cold room"));
        ((ListView) list.findViewById(R.id.lv_manage)).performItemClick(null, 0, 0);
        ManageEditTemperatureSensorActivitiy form = next(list);
        ((MeiPicker) form.findViewById(R.id.mp_highvalue)).setNumberValue(25);
        confirm(form);
        saved(form);
        assertEquals(25L, rows("temperatureSensors").get(0).get("maxValue"));
    }

    @Test
    public void userDefinedStatusIsAdded() throws Exception {
        ManageDefineActivity define = open(ManageDefineActivity.class);
        define.findViewById(R.id.tv_status_define).performClick();
        tracker(define, "Car 1");
        define.findViewById(R.id.btn_close_device_list).performClick();
        View status = define.getSupportFragmentManager().getFragments().get(3).getView();
        idleUntil("seed status", () -> text(status).contains("Door"));
        ManageAddStatusDefineActivity form = add(define);
        type(form, R.id.et_defineName, "Boot");
        type(form, R.id.et_validExpression, "Open");
        type(form, R.id.et_invalidExpression, "Shut");
        tracker(form, "Car 1");
        confirm(form);
        saved(form);
        Map<String, Object> saved = rows("statusDefines").get(1);
        assertEquals("t1", saved.get("sssid"));
        assertEquals(9L, saved.get("bitIndex"));
        back(define, form);
        idleUntil("statuses reloaded", () -> text(status).contains("Boot"));
    }

    /** After its first page the unpaged list is laid out at its end, and asks for no more. */
    private void onceEach(ManageSimpleListActivity<?> list) throws Exception {
        int rows = list.getMyAdapter().getCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getMyAdapter().getCount());
    }

    @Test
    public void macAddressIsAdded() throws Exception {
        ManageMacAddressActivity list = open(ManageMacAddressActivity.class);
        idleUntil("seed address", () -> shown(list).contains("AA:BB:CC:DD:EE:01"));
        onceEach(list);
        ManageAddDefineMacAddressActivity form = add(list);
        type(form, R.id.let_mac, "AA:BB:CC:DD:EE:02");
        type(form, R.id.let_name, "Gate");
        type(form, R.id.let_latitude, "22.5");
        type(form, R.id.let_longitude, "114.1");
        type(form, R.id.let_radius, "50");
        confirm(form);
        saved(form);
        back(list, form, "AA:BB:CC:DD:EE:02");
    }

    @Test
    public void maintenanceIsAddedAndDeleted() throws Exception {
        MainActivity main = server.open(MainActivity.class, mainScreen);
        StandInServerRule.tapIcon(main, 65536, 65857);
        MaintenanceActivity list = next(main);
        idleUntil("seed plan", () -> shown(list).contains("Car 2"));
        ManageAddMaintenanceActivity form = add(list);
        type(form, R.id.let_first_journey, "5000");
        type(form, R.id.let_second_journey, "10000");
        type(form, R.id.let_last_journey, "0");
        type(form, R.id.let_interval, "6");
        field(form, R.id.let_last_date).setContentText(new Date());
        tracker(form, "Car 1");
        confirm(form);
        saved(form);
        assertEquals("t1", rows("maintenances").get(1).get("sssid"));
        back(list, form, "Car 1");

        menu(list, R.drawable.edit);
        ListView rows = (ListView) list.findViewById(R.id.lv_manage);
        ((ViewGroup) list.getMyAdapter().getView(0, null, rows)).getChildAt(0).performClick();
        ok();
        idleUntil("plan deleted", () -> rows("maintenances").size() == 1);
        idleUntil("list reloaded", () -> shown(list).indexOf("Car") == shown(list).lastIndexOf("Car"));
    }
}
