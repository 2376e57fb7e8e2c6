// Stands in for the platform server the app talks to (RestfulWCFService* through HTTPRemote). The
// real one commands tracker devices and is not reachable here. This one answers from one store of
// JSON collections loaded from a seed file (stubs/seed.json) and from the request; it uses the
// JDK only and listens on the loopback address. Run alone:
//   java stubs/server/StandInServer.java [port (18080)] [seed (stubs/seed.json)]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StandInServer {
    /** One request, its named arguments flattened (a nested object's keys join the top level). */
    interface Route {
        Object answer(Map<String, Object> q);
    }

    public final Map<String, List<Map<String, Object>>> store = new LinkedHashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    @SuppressWarnings("unchecked")
    public StandInServer(File seed) throws Exception {
        Map<String, Object> data = (Map<String, Object>) resolve(Json.parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        for (Map.Entry<String, Object> e : data.entrySet()) store.put(e.getKey(), (List<Map<String, Object>>) e.getValue());

        // Route table: service/method -> kind, collection, filters "requestKey=rowField".
        // Start: login, user, trackers
        routes.put("User/login", this::login);
        routes.put("User/getUserInfo", q -> user(one("users", "user_account_sec", q.get("securityAccount"))));
        all("Tracker/getTrackerList", "trackers", "securityAccount=user_account_sec");
        all("User/getEventType", "event_types");
        routes.put("User/findPasswordToEmail", this::findPassword);

        // Device commands
        routes.put("Tracker/getCommands", this::commands);
        routes.put("Command/sendCommands", q -> queue((List<?>) q.get("commands"), -1000));
        routes.put("Command/sendCommandsWithBuffer", q -> queue((List<?>) q.get("commands"), -1002));
        routes.put("Command/sendCommandsThird", this::sendThird);
        routes.put("Command/sendGBCommand", q -> queue(Arrays.asList(q.get("command")), -1000));
        routes.put("Command/responseCommandResult", this::commandResult);
        routes.put("Event/readAllEventType", q -> ok(str(q.get("type")).isEmpty() ? find("eventTypes", q) : find("eventTypes", q, "type=type")));
        routes.put("Event/getAuthType", q -> ok(rowsOf("authTypes", "sssid", q.get("imeis"))));

        // Map screens
        routes.put("Tracker/getSelectedTrackerLastInfoByGZIP", q -> gzip(ok(lastInfo(q))));
        routes.put("Tracker/getSelectedTrackerLastInfoOriginal", q -> ok(lastInfo(q)));
        routes.put("Tracker/getMultiTrackerOnlineStateFromUserAndType", this::onlineStates);
        all("User/getUserLoginTimes", "loginTimes", "securityAccount=user_account_sec");
        list("Vehicle/getHistoryRecapData", "historyPoints", "imei=sssid", "time=gpsTime");
        get("Geo/getMobileGeofence", "mobileGeofences", "securityAccount=userAccount");
        add("Geo/addNewMobileGeofence", "mobileGeofences", "geofence", "userAccount");
        edit("Geo/updateMobileGeofence", "mobileGeofences", "geofence", "userAccount");
        routes.put("Address/getAddress", this::address);
        get("Mobile/getGsmInfo", "gsmCells", "baseId=baseID");

        // Accounts: users and trackers
        routes.put("User/addNewUser", this::addNewUser);
        routes.put("User/addOldUser", this::addOldUser);
        routes.put("User/removeUser", q -> drop("users", "user_account_sec", q.get("account")));
        routes.put("User/updateUserInfoSingleField", q -> setField("users", "user_account_sec", q.get("securityAccount"), str(q.get("field")), q.get("value")));
        routes.put("User/updateUserInfo", this::updateUserInfo);
        routes.put("User/updateUserPicture", this::updateUserPicture);
        routes.put("User/validOldPassword", q -> password("users", "user_account_sec", q.get("securityAccount"), "user_password", q.get("password"), null));
        routes.put("User/changePassword", q -> password("users", "user_account_sec", q.get("securityAccount"), "user_password", q.get("oldPassword"), q.get("newPassword")));
        routes.put("User/checkTransPassword", this::checkTransPassword);
        routes.put("User/setTransPassword", q -> setField("users", "user_account_sec", q.get("securityAccount"), "trans_password", q.get("password")));
        all("User/getCredit", "credits", "securityAccount=user_account_sec");
        get("User/getCustomerInfo", "customers", "securityAccount=user_account_sec");
        all("Tracker/getTypeList", "trackerTypes");
        get("Tracker/getTracker", "trackers", "imei=sssid");
        get("Tracker/getPlan2", "plans", "imei=sssid");
        routes.put("Tracker/addNew", this::addNewTracker);
        routes.put("Tracker/addOld", this::addOldTracker);
        routes.put("Tracker/removeTracker", q -> drop("trackers", "sssid", q.get("imei")));
        routes.put("Tracker/updateImei", q -> setField("trackers", "sssid", q.get("imei"), "sn_imei_id", q.get("newImei")));
        routes.put("Tracker/updateTrackerInfoSingleField", q -> setField("trackers", "sssid", q.get("imei"), str(q.get("field")), q.get("value")));
        routes.put("Tracker/changePassword", q -> password("trackers", "sssid", q.get("imei"), "tracker_password", q.get("oldPassword"), q.get("newPassword")));

        // Manage data: geofences, RFID, drivers, vehicles, fuel, temperature, user-defined IO, MAC addresses, maintenance
        list("Geo/getGeofenceList", "geofences", "securityAccount=securityAccount", "key=vertexName");
        get("Geo/getGeofenceInfo", "geofences", "vertexId=vertexId");
        routes.put("Geo/addNewGeofence", this::geofence);
        routes.put("Geo/editGeofence", this::geofence);
        remove("Geo/deleteGeofenceInfo", "geofences", "vertexIds", "vertexId");
        list("Geo/getGeofenceRelationshipList", "geofenceShips", "securityAccount=securityAccount", "key=vertexName");
        routes.put("Geo/addNewGeofenceRelationShip", this::geofenceShip);
        all("Tracker/getGEOTrackerList", "trackers", "securityAccount=user_account_sec");
        remove("Geo/deleteGeofenceShip", "geofenceShips", "ids", "trackerVertexId");
        list("RFID/getRFIDList", "rfids", "securityAccount=securityAccount", "key=RFID");
        routes.put("RFID/addNewRFID", this::rfid);
        remove("RFID/removeRFID", "rfids", "driverRFIDId", "driverRFIDId");
        list("Driver/getDriverList", "drivers", "securityAccount=securityAccount", "key=driverName");
        get("Driver/getDriver", "drivers", "driverId=driverId");
        routes.put("Driver/addDriver", q -> withPicture(q, "driver", "drivers", "driverId", "photo", "Driver/Picture/"));
        routes.put("Driver/editDriver", q -> withPicture(q, "driver", "drivers", "driverId", "photo", "Driver/Picture/"));
        remove("Driver/removeDrivers", "drivers", "driverIds", "driverId");
        list("Vehicle/getVehicleList", "vehicles", "securityAccount=securityAccount", "key=licensePlate");
        get("Vehicle/getVehicle", "vehicles", "carId=carId");
        routes.put("Vehicle/addNewVehicle", q -> withPicture(q, "vehicle", "vehicles", "carId", "picture", "Vehicle/Picture/"));
        routes.put("Vehicle/editVehicle", q -> withPicture(q, "vehicle", "vehicles", "carId", "picture", "Vehicle/Picture/"));
        remove("Vehicle/removeVehicles", "vehicles", "carIds", "carId");
        all("Sensor/getFuelTypeList", "fuelTypes", "securityAccount=securityAccount", "key=fuelTypeName");
        add("Sensor/addNewFuelType", "fuelTypes", "", "fuelTypeIdSec", "name=fuelTypeName", "price=fulePrice");
        routes.put("Sensor/editFuelType", this::editFuelType);
        remove("Sensor/removeFuelType", "fuelTypes", "fuelTypeIdSec", "fuelTypeIdSec");
        list("Sensor/getFuelSensorList", "fuelSensors", "securityAccount=securityAccount", "key=trackerName");
        routes.put("Sensor/addNewFuelSensor", this::fuelSensor);
        edit("Sensor/editFuelSensor", "fuelSensors", "sensor", "sssid");
        remove("Sensor/removeFuelSensors", "fuelSensors", "ids", "sssid");
        list("Sensor/getTemperature", "temperatureSensors", "securityAccount=securityAccount", "key=expression");
        edit("Sensor/editTemSensor", "temperatureSensors", "sensor", "id");
        remove("Sensor/removeTemperatureSensors", "temperatureSensors", "id", "id");
        list("Tracker/getEventDefineList", "eventDefines", "imei=sssid", "key=expression");
        add("Tracker/addNewDefineEvent", "eventDefines", "define", "defineID");
        edit("Tracker/editDefineEvent", "eventDefines", "define", "defineID");
        remove("Tracker/removeDefineEvent", "eventDefines", "id", "defineID");
        list("Tracker/getSensorDefineList", "sensorDefines", "imei=sssid", "key=expression");
        add("Tracker/addNewDefineSensor", "sensorDefines", "define", "defineID");
        edit("Tracker/editDefineSensor", "sensorDefines", "define", "defineID");
        remove("Tracker/removeDefineSensor", "sensorDefines", "id", "defineID");
        list("Tracker/getStatusDefineList", "statusDefines", "imei=sssid", "key=expression");
        add("Tracker/addNewDefineStatus", "statusDefines", "define", "defineId");
        edit("Tracker/editDefineStatus", "statusDefines", "define", "defineId");
        remove("Tracker/removeDefineState", "statusDefines", "id", "defineId");
        all("MacAddress/getMacAddressList", "macAddresses", "securityAccount=userAccountSec", "key=mac");
        add("MacAddress/addNewMacAddress", "macAddresses", "macAddress", "userMacAddressId", "userAccount=userAccountSec");
        routes.put("MacAddress/editNewMacAddress", this::editMacAddress);
        remove("MacAddress/deleteMacAddress", "macAddresses", "userMacAddressId", "userMacAddressId");
        all("Vehicle/getMaintenanceListForAllTracker", "maintenances", "securityAccount=securityAccount");
        routes.put("Vehicle/addMaintenance", this::maintenance);
        edit("Vehicle/editMaintenance", "maintenances", "maintenance", "imeis");
        remove("Vehicle/deleteMaintenance", "maintenances", "imei", "sssid");

        // Device features: OTA, WiFi zones, tire pressure, MDVR, auth templates, alarm contacts
        list("Command/getOTAMostFitFiles", "otaFiles", "imei=sssId");
        all("Tracker/getEEPWiFiParam", "wifiZones", "imei=sssid");
        all("Tracker/getDeviceParam", "deviceParams", "imei=sssid");
        routes.put("Tracker/getSupportTireDevices", this::tireDevices);
        all("Media/getVideoStatus", "videoStatus", "imei=sssid");
        list("User/getAuthList", "authTemplates", "securityAccount=setByUserAccount", "key=templateName");
        all("User/getAuthValue", "functionTemplates");
        add("User/addNewAuth", "authTemplates", "auth", "templateId");
        edit("User/editAuth", "authTemplates", "auth", "templateId");
        remove("User/removeAuth", "authTemplates", "templateId", "templateId");
        list("User/getUserAlarmSettingList", "alarmContacts", "securityAccount=securityAccount");
        routes.put("User/editUserAlarmSetting", this::alarmSetting);
        remove("User/removeUserAlarmSetting", "alarmContacts", "ids", "contactAccount");

        // Reports
        list("Vehicle/getTripData", "trips", "imei=sssid", "time=beginTime");
        list("Event/getEventStatistics", "eventStatistics", "imei=sssid");
        chart("Vehicle/getSpeedLineData", "headerValue", "speeds", "imei=sssid", "time=gpsTime");
        list("Vehicle/getSpeedPieData", "speedBands", "imei=sssid");
        all("Sensor/getDeviceSensorDefine", "sensorDefines", "imei=sssid");
        chart("Sensor/getSensorData", "headerValue", "sensorData", "imei=sssid", "time=gpsTime", "sensorIndex=index");
        all("Vehicle/getTirePosData", "tirePositions", "imei=sssid");
        routes.put("History/getTireLineData", this::tireLines);
        list("Mobileye/getDrivingSourceData", "mobileyeSource", "imei=sssid");
        chart("Mobileye/getDrivingBehaviorLineData", "headerValuePlus", "mobileyeLines", "imei=sssid");
        list("Mobileye/getMobileyePieData", "mobileyePie", "imei=sssid");
        chart("Mobileye/getMobileyeColumnData", "headerValuePlus", "mobileyeColumns", "imei=sssid");
        get("Mobileye/getSetting", "mobileyeSettings", "securityAccount=securityAccount");
        routes.put("Mobileye/updateSetting", this::mobileyeSetting);
        list("Vehicle/getDangerousDrivingSourceData", "fatigueSections", "imei=sssid");
        list("Vehicle/getDangerousDrivingOdometerData", "fatigueOdometers", "imei=sssid", "time=beginTime");
        routes.put("Event/readEvent", this::readEvent);
        list("History/getHistory", "reportHistory", "imei=sssid", "time=gpstimelong");
        all("History/getHistoryExtendItems", "historyExtendItems", "imei=sssid");
        list("Vehicle/getParkingData", "parkings", "imei=sssid", "time=startTime");
        list("Vehicle/getJourneyData", "journeys", "imei=sssid", "time=starttime");
        list("Sensor/getSensorAvgData", "sensorAverages", "imei=sssid", "time=time");
        list("Vehicle/getIOStatusList", "ioStatus", "imei=sssid", "time=firstTime", "inputId=inputId");
        list("Media/getPhotoList", "photos", "imei=sid", "time=time");
        remove("Media/removePhoto", "photos", "id", "mediaId");
        list("Vehicle/getGPRSMessage", "gprsMessages", "imei=sssid", "time=locationTime");
        list("Vehicle/getVehicleDriverRFIDList", "driverIOs", "imei=sssid", "driverIds=driverId", "time=startTime");
        list("User/getUserLog", "userLogs", "securityAccount=sec", "time=receivedTime");
        get("User/getStatistics", "userStatistics", "securityAccount=sec");
        all("Vehicle/getMaintenanceList", "reportMaintenances", "imei=sssid");
        list("Vehicle/getOverSpeedList", "overSpeeds", "imei=sssid", "time=firstTime");
        list("Vehicle/getVPCReport", "vpcData", "imei=sssid", "time=time");
        list("Vehicle/getTravalSummaryData", "tripSummaries", "imei=sssid", "time=time");
        list("Vehicle/getIdlingList", "idlings", "imei=sssid", "time=firstTime");
        list("Vehicle/getFuelConsumptionSummaryData", "fuelSummaries", "imei=sssid", "time=time");
        list("Vehicle/getDangerousDrivingDistanceInfoReport", "fatigueTrips", "imei=sssid", "time=starttime");
        list("Mobileye/getMobileyeAssessmentData", "mobileyeAssessments", "imei=sssid", "time=time");

        // Search: positions, routes, points of interest
        list("Search/getPoiList", "pois", "securityAccount=securityAccount", "key=name");
        add("Search/addPoi", "pois", "poi", "poiId", "securityAccount=securityAccount");
        edit("Search/editPoi", "pois", "poi", "poiId");
        remove("Search/removePoi", "pois", "poiId", "poiId");

        // Settings and other screens
        get("Route/getServer", "servers", "serverCode=serverCode");
        add("User/saveAdvice", "advices", "", "id");

        // Alarms, messages and services
        routes.put("User/getNotificationskk", this::unreadNotifications);
        routes.put("User/checkNotifications", this::checkNotifications);
        routes.put("User/getAllFather", this::fathers);
        routes.put("Driver/getDriverByImei", this::driverByImei);
        routes.put("Message/sendMessage", this::sendMessage);
        routes.put("Message/getMyChatMessage", this::chatMessages);
        routes.put("Message/confirmMessage", this::confirmMessages);
    }

    // ---- generic machinery ----

    /** Paged list (ReportInfo). Filters: imei (imei, else imeiArray), driverIds, time (fromTime..toTime), key (contains), others equal. */
    void list(String path, String collection, String... filters) {
        routes.put(path, q -> page(q, find(collection, q, filters)));
    }

    /** A chart: the page as list() gives it, its rows also under seriesKey (headerValue or headerValuePlus). */
    void chart(String path, String seriesKey, String collection, String... filters) {
        routes.put(path, q -> {
            Map<String, Object> reply = page(q, find(collection, q, filters));
            reply.put(seriesKey, reply.get("value"));
            return reply;
        });
    }

    /** Whole list as a ResultInfo value. */
    void all(String path, String collection, String... filters) {
        routes.put(path, q -> ok(find(collection, q, filters)));
    }

    void get(String path, String collection, String... filters) {
        routes.put(path, q -> {
            List<Map<String, Object>> rows = find(collection, q, filters);
            return rows.isEmpty() ? fail("0") : ok(rows.get(0));
        });
    }

    /** Stores the object argument arg (plus "requestKey=rowField" copies), numbering idField if unset; replies the id. */
    @SuppressWarnings("unchecked")
    void add(String path, String collection, String arg, String idField, String... copies) {
        routes.put(path, q -> {
            Map<String, Object> row = new LinkedHashMap<>(q.get(arg) instanceof Map ? (Map<String, Object>) q.get(arg) : q);
            for (String copy : copies) row.put(copy.split("=")[1], q.get(copy.split("=")[0]));
            if (str(row.get(idField)).isEmpty() || str(row.get(idField)).equals("0")) row.put(idField, nextId(collection, idField));
            store.computeIfAbsent(collection, k -> new ArrayList<>()).add(row);
            return ok(str(row.get(idField)));
        });
    }

    /** Merges the object argument arg into the row with the same idField. */
    @SuppressWarnings("unchecked")
    void edit(String path, String collection, String arg, String idField) {
        routes.put(path, q -> {
            Map<String, Object> change = (Map<String, Object>) q.get(arg);
            Map<String, Object> row = change == null ? null : one(collection, idField, change.get(idField));
            if (row == null) return fail("0");
            row.putAll(change);
            return ok(true);
        });
    }

    /** Removes the rows whose idField is in the comma list arg; replies that list. */
    void remove(String path, String collection, String arg, String idField) {
        routes.put(path, q -> {
            List<String> ids = Arrays.asList(str(q.get(arg)).split(","));
            store.getOrDefault(collection, new ArrayList<>()).removeIf(row -> ids.contains(str(row.get(idField))));
            return ok(str(q.get(arg)));
        });
    }

    List<Map<String, Object>> find(String collection, Map<String, Object> q, String... filters) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.getOrDefault(collection, new ArrayList<>())) {
            boolean match = true;
            for (String filter : filters) match &= match(row.get(filter.split("=")[1]), q, filter.split("=")[0]);
            if (match) rows.add(row);
        }
        return rows;
    }

    boolean match(Object value, Map<String, Object> q, String key) {
        String v = str(value);
        switch (key) {
            case "imei":
                String imei = str(q.get("imei"));
                if (!imei.isEmpty() && !imei.equals("single")) return imei.equals(v);
                return !(q.get("imeiArray") instanceof List) || ((List<?>) q.get("imeiArray")).contains(v);
            case "driverIds":
                String ids = str(q.get("driverIds"));
                return q.get("imeiArray") != null || ids.isEmpty() || Arrays.asList(ids.split(",")).contains(v);
            case "time":
                long t = num(value);
                return (q.get("fromTime") == null || t >= num(q.get("fromTime"))) && (q.get("toTime") == null || t <= num(q.get("toTime")));
            case "key":
                return v.toLowerCase().contains(str(q.get("key")).toLowerCase());
            default:
                return q.get(key) == null || str(q.get(key)).equals(v);
        }
    }

    Map<String, Object> page(Map<String, Object> q, List<Map<String, Object>> rows) {
        int start = (int) num(q.get("startIndex"));
        int size = q.get("pageSize") == null ? 20 : Math.max(1, (int) num(q.get("pageSize")));
        Map<String, Object> reply = ok(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())));
        reply.put("imei", q.get("imei"));
        reply.put("currentPage", start / size + 1);
        reply.put("hasMore", start + size < rows.size());
        reply.put("totalCount", rows.size());
        return reply;
    }

    Map<String, Object> one(String collection, String field, Object value) {
        for (Map<String, Object> row : store.getOrDefault(collection, new ArrayList<>())) if (str(row.get(field)).equals(str(value))) return row;
        return null;
    }

    /** The last id handed out: new ids of every collection come from this one count, so no two meet. */
    long lastId;

    long nextId(String collection, String idField) {
        long max = lastId;
        for (Map<String, Object> row : store.getOrDefault(collection, new ArrayList<>())) max = Math.max(max, num(row.get(idField)));
        return lastId = max + 1;
    }

    static Map<String, Object> ok(Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", true);
        reply.put("message", "0");
        reply.put("value", value);
        return reply;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> reply = ok(null);
        reply.put("state", false);
        reply.put("message", message);
        return reply;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static long num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seed strings "@today+N" become epoch ms N minutes after today's local midnight (N may be negative). */
    @SuppressWarnings("unchecked")
    static Object resolve(Object o) {
        if (o instanceof Map) ((Map<String, Object>) o).replaceAll((k, v) -> resolve(v));
        if (o instanceof List) ((List<Object>) o).replaceAll(StandInServer::resolve);
        if (o instanceof String && ((String) o).startsWith("@today")) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            String n = ((String) o).substring(6);
            return c.getTimeInMillis() + 60000L * (n.isEmpty() ? 0 : Long.parseLong(n.replace("+", "")));
        }
        return o;
    }

    // ---- special routes ----

    Object login(Map<String, Object> q) {
        Map<String, Object> u = one("users", "user_account", q.get("account"));
        if (u == null || !str(u.get("user_password")).equals(str(q.get("password")))) return fail("0");
        if (num(u.get("user_expired_time_long")) < System.currentTimeMillis()) return fail("-1");
        return user(u);
    }

    /** A user as UserInfo.getIntance reads it: the row with its Childs (father_sec) and Trackers (user_account_sec). */
    Map<String, Object> user(Map<String, Object> u) {
        if (u == null) return fail("0");
        String sec = str(u.get("user_account_sec"));
        Map<String, Object> value = new LinkedHashMap<>(u);
        List<Object> childs = new ArrayList<>();
        for (Map<String, Object> child : store.getOrDefault("users", new ArrayList<>())) {
            if (sec.equals(str(child.get("father_sec")))) childs.add(user(child).get("value"));
        }
        value.put("Childs", childs);
        Map<String, Object> q = new HashMap<>();
        q.put("securityAccount", sec);
        value.put("Trackers", find("trackers", q, "securityAccount=user_account_sec"));
        return ok(value);
    }

    /** Value "1" when the account exists and has a mail address to send its password to, else "0". */
    Object findPassword(Map<String, Object> q) {
        Map<String, Object> u = one("users", "user_account", q.get("account"));
        return ok(u == null || str(u.get("user_email")).isEmpty() ? "0" : "1");
    }

    /** A comma list or a JSON array of ids. */
    static List<String> ids(Object arg) {
        List<String> ids = new ArrayList<>();
        for (Object id : arg instanceof List ? (List<?>) arg : Arrays.asList(str(arg).split(","))) if (!str(id).isEmpty()) ids.add(str(id));
        return ids;
    }

    /** The rows whose field is one of the ids in arg, in store order. */
    List<Map<String, Object>> rowsOf(String collection, String field, Object arg) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.getOrDefault(collection, new ArrayList<>())) if (ids(arg).contains(str(row.get(field)))) rows.add(row);
        return rows;
    }

    /** The codes that every tracker in "imeis" supports: those its type has in "trackerTypeCommands". */
    @SuppressWarnings("unchecked")
    Object commands(Map<String, Object> q) {
        List<Object> codes = null;
        for (Map<String, Object> tracker : rowsOf("trackers", "sssid", q.get("imeis"))) {
            Map<String, Object> type = one("trackerTypeCommands", "tracker_type_id", tracker.get("tracker_type_id"));
            List<Object> own = type == null ? new ArrayList<>() : (List<Object>) type.get("commands");
            if (codes == null) codes = new ArrayList<>(own);
            else codes.retainAll(own);
        }
        return ok(codes == null ? new ArrayList<>() : codes);
    }

    /**
     * Makes each device's one current command in "commandQueue" (CommandStateInfo's keys). A device is
     * online as "trackerStates" says, else when it is in the store. An online device answers as
     * "deviceReplies" holds for the command code (from its own tracker row where the reply names a
     * "trackerField"), or writes E01's EEP data and answers from it (status 1); other commands wait
     * (0) until something sets their answer. A device that is not online gets
     * offlineState (-1000 offline, -1002 kept for later). Replies the devices that are not online.
     */
    @SuppressWarnings("unchecked")
    Object queue(List<?> commands, int offlineState) {
        List<Object> offline = new ArrayList<>();
        for (Object item : commands) {
            Map<String, Object> command = (Map<String, Object>) item;
            String sssid = str(command.get("imeiNO"));
            String code = str(command.get("commandCode"));
            Map<String, Object> state = one("trackerStates", "sssid", sssid);
            boolean online = state != null ? Boolean.TRUE.equals(state.get("online")) : one("trackers", "sssid", sssid) != null;
            Map<String, Object> reply = online ? one("deviceReplies", "commandCode", code) : null;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sssId", sssid);
            row.put("commandId", reply == null ? code : reply.get("commandId"));
            row.put("commandParameter", command.get("commandParameter"));
            row.put("status", !online ? offlineState : reply != null ? reply.get("status") : code.equals("E01") ? 1 : 0);
            Object text = reply == null ? "" : reply.containsKey("trackerField") ? one("trackers", "sssid", sssid).get(str(reply.get("trackerField"))) : reply.get("responseText");
            row.put("responseText", code.equals("E01") && online ? writeEEP(sssid, str(command.get("commandParameter"))) : text);
            row.put("sendTime", System.currentTimeMillis());
            List<Map<String, Object>> queue = store.computeIfAbsent("commandQueue", k -> new ArrayList<>());
            queue.removeIf(old -> sssid.equals(str(old.get("sssId"))));
            queue.add(row);
            if (!online) offline.add(sssid);
        }
        return ok(offline);
    }

    /** One command for the devices in "imeis"; the password argument carries its parameters. */
    Object sendThird(Map<String, Object> q) {
        List<Object> commands = new ArrayList<>();
        for (String sssid : ids(q.get("imeis"))) {
            Map<String, Object> command = new HashMap<>();
            command.put("imeiNO", sssid);
            command.put("commandCode", q.get("commandCode"));
            command.put("commandParameter", q.get("password"));
            commands.add(command);
        }
        return queue(commands, -1002);
    }

    /** The latest queued command of each device in "imeis"; a device with none has no answer (-2). */
    Object commandResult(Map<String, Object> q) {
        Map<String, Object> last = new LinkedHashMap<>();
        for (String sssid : ids(q.get("imeis"))) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("sssId", sssid);
            none.put("commandId", "");
            none.put("status", -2);
            none.put("responseText", "");
            last.put(sssid, none);
        }
        for (Map<String, Object> row : rowsOf("commandQueue", "sssId", q.get("imeis"))) last.put(str(row.get("sssId")), row);
        return ok(new ArrayList<>(last.values()));
    }

    // Accounts: the screens read a result code in "message" (1 = done) or, for deletions, in "value".

    static Map<String, Object> reply(boolean state, String message, Object value) {
        Map<String, Object> reply = ok(value);
        reply.put("state", state);
        reply.put("message", message);
        return reply;
    }

    /** Copies request values into row fields ("requestKey=rowField"). */
    static Map<String, Object> copy(Map<String, Object> q, Map<String, Object> row, String... pairs) {
        for (String pair : pairs) if (q.get(pair.split("=")[0]) != null) row.put(pair.split("=")[1], q.get(pair.split("=")[0]));
        return row;
    }

    /** A new child user (UserInfo.toJsonString keys) under parentSec, with its father's templates and expiry; -2 if the account exists, -6 if it asks more day credit than its father holds. */
    @SuppressWarnings("unchecked")
    Object addNewUser(Map<String, Object> q) {
        Map<String, Object> father = one("users", "user_account_sec", q.get("parentSec"));
        if (father == null || one("users", "user_account", q.get("userAccount")) != null) return fail("-2");
        if (num(q.get("userDayCredit")) > num(father.get("user_day_credit"))) return fail("-6");
        Map<String, Object> row = copy(q, new LinkedHashMap<>(father), "userAccount=user_account", "userPassword=user_password", "userName=user_name",
                "userCellPhone=user_cellphone", "userTelePhone=user_telephone", "userEmail=user_email", "userAddress=user_address",
                "userDayCredit=user_day_credit", "userTrackerLimit=user_tracker_limit", "userRemark=user_remark");
        row.remove("trans_password");
        row.put("user_account_sec", "" + nextId("users", "user_account_sec"));
        row.put("father_sec", q.get("parentSec"));
        row.put("contact", Json.parse("{\"userAccount\":" + Json.write(q.get("userAccount")) + ",\"contactAccount\":" + Json.write(q.get("userAccount")) + ",\"sendMsgWhenAlarm\":false,\"sendEventId\":\"\"}"));
        store.get("users").add(row);
        return reply(true, "1", row.get("user_account_sec"));
    }

    /** Puts an existing account (checked by its password) under fatherAccount: -2 wrong account or password, -3 itself, -4 already a child. */
    Object addOldUser(Map<String, Object> q) {
        Map<String, Object> u = one("users", "user_account", q.get("account"));
        if (u == null || !str(u.get("user_password")).equals(str(q.get("password")))) return reply(true, "-2", null);
        if (str(u.get("user_account_sec")).equals(str(q.get("fatherAccount")))) return reply(true, "-3", null);
        if (str(u.get("father_sec")).equals(str(q.get("fatherAccount")))) return reply(true, "-4", null);
        u.put("father_sec", q.get("fatherAccount"));
        return reply(true, "1", user(u).get("value"));
    }

    Object drop(String collection, String idField, Object id) {
        return ok(store.getOrDefault(collection, new ArrayList<>()).removeIf(row -> str(row.get(idField)).equals(str(id))) ? "1" : "0");
    }

    /** Sets one field of a row; a tracker's name is kept under both keys the app reads. Replies the row id. */
    Object setField(String collection, String idField, Object id, String field, Object value) {
        Map<String, Object> row = one(collection, idField, id);
        if (row == null) return fail("0");
        row.put(field, value);
        if (field.equals("tracker_name")) row.put("trackername", value);
        return ok(str(id));
    }

    /** Checks a row's password; with a new one given, stores it. */
    Object password(String collection, String idField, Object id, String field, Object old, Object now) {
        Map<String, Object> row = one(collection, idField, id);
        if (row == null || !str(row.get(field)).equals(str(old))) return fail("0");
        if (now != null) row.put(field, now);
        return ok(true);
    }

    /** The user's tracker limit, and yearCount more years of credit (a purchase row in "credits"). */
    Object updateUserInfo(Map<String, Object> q) {
        Map<String, Object> row = one("users", "user_account", q.get("userAccount"));
        if (row == null) return fail("0");
        copy(q, row, "userTrackerLimit=user_tracker_limit");
        long days = 365 * num(q.get("yearCount"));
        if (days != 0) {
            row.put("user_day_credit", num(row.get("user_day_credit")) + days);
            Map<String, Object> credit = new LinkedHashMap<>();
            credit.put("user_account_sec", row.get("user_account_sec"));
            credit.put("buyTime", System.currentTimeMillis());
            credit.put("buyDayValue", days);
            store.computeIfAbsent("credits", k -> new ArrayList<>()).add(credit);
        }
        return ok(true);
    }

    /** Keeps the uploaded photo (Base64) as the file User/Photo/{sec}. */
    Object updateUserPicture(Map<String, Object> q) {
        if (q.get("picture") == null) return fail("0");
        String path = "User/Photo/" + str(q.get("securityAccount"));
        List<Map<String, Object>> files = store.computeIfAbsent("files", k -> new ArrayList<>());
        files.removeIf(file -> path.equals(file.get("path")));
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("path", path);
        file.put("data", q.get("picture"));
        files.add(file);
        return ok(path);
    }

    /** value "-100" when the user has set no transfer password yet. */
    Object checkTransPassword(Map<String, Object> q) {
        Map<String, Object> u = one("users", "user_account_sec", q.get("securityAccount"));
        if (u == null || u.get("trans_password") == null) return reply(false, "0", "-100");
        return str(u.get("trans_password")).equals(str(q.get("password"))) ? ok("1") : reply(false, "0", "0");
    }

    /** A new tracker (SimpleTrackerInfo keys) under parentSec: -2 if the IMEI exists, -4 over the user's tracker limit (a negative limit has none). */
    @SuppressWarnings("unchecked")
    Object addNewTracker(Map<String, Object> q) {
        Map<String, Object> owner = one("users", "user_account_sec", q.get("parentSec"));
        if (owner == null || one("trackers", "sn_imei_id", q.get("snImeiId")) != null) return fail("-2");
        Map<String, Object> mine = new HashMap<>();
        mine.put("securityAccount", q.get("parentSec"));
        double limit = Double.parseDouble(str(owner.get("user_tracker_limit")));
        if (limit >= 0 && find("trackers", mine, "securityAccount=user_account_sec").size() >= limit) return fail("-4");
        Map<String, Object> row = (Map<String, Object>) Json.parse("{\"user_tracker_permission\":0,\"tracker_icon_name\":\"car\",\"tracker_firmware_version\":\"\",\"carid\":0,\"driverid\":0,\"simCardInfo\":{},\"notification\":null}");
        row.put("sssid", "" + nextId("trackers", "sssid"));
        copy(q, row, "snImeiId=sn_imei_id", "trackerName=tracker_name", "trackerName=trackername", "parentSec=user_account_sec", "trackerSimNumber=tracker_sim_number",
                "trackerPassword=tracker_password", "trackerTypeId=tracker_type_id", "trackerExpiredTime=tracker_expired_time_long");
        store.get("trackers").add(row);
        return reply(true, "1", row.get("sssid"));
    }

    /** Moves an existing tracker (checked by its password) to fatherAccount: 0 wrong IMEI or password, -2 already there. */
    Object addOldTracker(Map<String, Object> q) {
        Map<String, Object> t = one("trackers", "sn_imei_id", q.get("imei"));
        if (t == null || !str(t.get("tracker_password")).equals(str(q.get("password")))) return reply(true, "0", null);
        if (str(t.get("user_account_sec")).equals(str(q.get("fatherAccount")))) return reply(true, "-2", null);
        t.put("user_account_sec", q.get("fatherAccount"));
        copy(q, t, "sim=tracker_sim_number");
        return reply(true, "1", t);
    }

    /**
     * The tires asked for (tirePos, a comma list; rows as TireLineData reads them) of one tracker, each with its time, pressure and
     * temperature lists cut to the page; totalCount counts the points, not the tires.
     */
    @SuppressWarnings("unchecked")
    Object tireLines(Map<String, Object> q) {
        List<String> wanted = Arrays.asList(str(q.get("tirePos")).split(","));
        List<Map<String, Object>> tires = new ArrayList<>();
        int points = 0, start = (int) num(q.get("startIndex")), size = Math.max(1, (int) num(q.get("pageSize")));
        for (Map<String, Object> row : find("tireLines", q, "imei=sssid")) {
            if (!wanted.contains(str(row.get("TirePos")))) continue;
            Map<String, Object> tire = new LinkedHashMap<>(row);
            for (String list : new String[]{"GpsTimeList", "TireList", "TemperatureList"}) {
                List<String> all = new ArrayList<>();
                for (Object v : (List<Object>) row.get(list)) all.add(str(v));
                points = all.size();
                tire.put(list, all.subList(Math.min(start, points), Math.min(start + size, points)));
            }
            tires.add(tire);
        }
        Map<String, Object> reply = ok(tires);
        reply.put("imei", q.get("imei"));
        reply.put("currentPage", start / size + 1);
        reply.put("hasMore", start + size < points);
        reply.put("totalCount", points);
        return reply;
    }

    /** Stores the four risk colour levels of an account. */
    Object mobileyeSetting(Map<String, Object> q) {
        Map<String, Object> row = one("mobileyeSettings", "securityAccount", q.get("securityAccount"));
        if (row == null) store.computeIfAbsent("mobileyeSettings", k -> new ArrayList<>()).add(row = new LinkedHashMap<>());
        row.put("securityAccount", q.get("securityAccount"));
        for (String level : new String[]{"level1", "level2", "level3", "level4"}) row.put(level, num(q.get(level)));
        return ok(true);
    }

    /** Adds (no vertexId) or edits a geofence; vertexData is "radius|lat,lng" for a circle, "lat,lng|lat,lng|..." for a polygon. */
    Object geofence(Map<String, Object> q) {
        Map<String, Object> row = one("geofences", "vertexId", q.get("vertexId"));
        if (row == null && q.get("vertexId") != null) return fail("0");
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("vertexId", nextId("geofences", "vertexId"));
            row.put("securityAccount", q.get("securityAccount"));
            row.put("createTime", System.currentTimeMillis());
            store.computeIfAbsent("geofences", k -> new ArrayList<>()).add(row);
        }
        String[] parts = str(q.get("vertexData")).split("\\|");
        boolean circle = parts.length == 2 && !parts[0].contains(",");
        List<Object> coords = new ArrayList<>();
        for (int i = circle ? 1 : 0; i < parts.length; i++) {
            Map<String, Object> coord = new LinkedHashMap<>();
            coord.put("latitude", Double.parseDouble(parts[i].split(",")[0]));
            coord.put("longitude", Double.parseDouble(parts[i].split(",")[1]));
            coord.put("radius", circle ? num(parts[0]) : 0);
            coords.add(coord);
        }
        row.put("vertexName", q.get("name"));
        row.put("vertexType", num(q.get("type")));
        row.put("coords", coords);
        return ok(str(row.get("vertexId")));
    }

    /** Binds each tracker (sssid or IMEI) of imeis to each geofence of vertexIds. */
    Object geofenceShip(Map<String, Object> q) {
        for (String id : str(q.get("imeis")).split(",")) {
            Map<String, Object> tracker = one("trackers", "sssid", id);
            if (tracker == null) tracker = one("trackers", "sn_imei_id", id);
            for (String vertexId : str(q.get("vertexIds")).split(",")) {
                Map<String, Object> fence = one("geofences", "vertexId", vertexId);
                if (tracker == null || fence == null) return fail("0");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("trackerVertexId", nextId("geofenceShips", "trackerVertexId"));
                row.put("vertexId", fence.get("vertexId"));
                row.put("vertexName", fence.get("vertexName"));
                row.put("vertexType", fence.get("vertexType"));
                row.put("createTime", System.currentTimeMillis());
                row.put("trackerName", tracker.get("tracker_name"));
                row.put("snImeiId", tracker.get("sn_imei_id"));
                row.put("enterAlarm", q.get("enterAlarm"));
                row.put("exitAlarm", q.get("exitAlarm"));
                row.put("propertyData", Arrays.asList(0, 0, 0, (q.get("enterAlarm") == Boolean.TRUE ? 8 : 0) | (q.get("exitAlarm") == Boolean.TRUE ? 32 : 0)));
                row.put("securityAccount", tracker.get("user_account_sec"));
                store.computeIfAbsent("geofenceShips", k -> new ArrayList<>()).add(row);
            }
        }
        return ok(true);
    }

    /** Adds count cards from rfid on (numbers counting up when rfid is a number) for the driver driverId. */
    Object rfid(Map<String, Object> q) {
        Map<String, Object> driver = one("drivers", "driverId", q.get("driverId"));
        if (driver == null) return fail("0");
        String rfid = str(q.get("rfid"));
        for (int i = 0; i < Math.max(1, num(q.get("count"))); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("RFID", i == 0 || !rfid.matches("\\d{1,18}") ? rfid + (i == 0 ? "" : "-" + i) : String.valueOf(Long.parseLong(rfid) + i));
            row.put("driverRFIDId", nextId("rfids", "driverRFIDId"));
            row.put("driverName", driver.get("driverName"));
            row.put("securityAccount", q.get("securityAccount"));
            store.computeIfAbsent("rfids", k -> new ArrayList<>()).add(row);
        }
        return ok(true);
    }

    /**
     * E01 data: 00, then records of address (2 bytes), length (2 bytes) and at most length bytes of
     * data. The device answers 00, then per record its address, length and result 0000.
     */
    String writeEEP(String sssid, String hex) {
        StringBuilder answer = new StringBuilder("00");
        for (int at = 2; at + 8 <= hex.length(); ) {
            String address = hex.substring(at, at + 4).toUpperCase();
            int end = Math.min(hex.length(), at + 8 + 2 * Integer.parseInt(hex.substring(at + 4, at + 8), 16));
            writeEEP(sssid, address, hex.substring(at + 8, end).toUpperCase());
            answer.append(hex.substring(at, at + 8).toUpperCase()).append("0000");
            at = end;
        }
        return answer.toString();
    }

    void writeEEP(String sssid, String address, String data) {
        boolean written = false;
        for (Map<String, Object> row : store.getOrDefault("wifiZones", new ArrayList<>())) {
            if (sssid.equals(str(row.get("sssid"))) && num(row.get("EEP2ID")) == Integer.parseInt(address, 16)) {
                row.put("HexEEP2Data", data);
                written = true;
            }
        }
        for (Map<String, Object> row : store.getOrDefault("deviceParams", new ArrayList<>())) {
            if (sssid.equals(str(row.get("sssid"))) && address.equalsIgnoreCase(str(row.get("eepAddress")))) {
                row.put("eepParamValue", data);
                written = true;
            }
        }
        if (!written) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sssid", sssid);
            row.put("eepAddress", address);
            row.put("eepParamValue", data);
            store.computeIfAbsent("deviceParams", k -> new ArrayList<>()).add(row);
        }
    }

    /** The user's trackers that report tyre parameters (EEP 600B). */
    Object tireDevices(Map<String, Object> q) {
        List<Map<String, Object>> rows = find("trackers", q, "securityAccount=user_account_sec");
        rows.removeIf(t -> store.getOrDefault("deviceParams", new ArrayList<>()).stream()
                .noneMatch(p -> str(p.get("sssid")).equals(str(t.get("sssid"))) && str(p.get("eepAddress")).equals("600B")));
        return ok(rows);
    }

    /** Saves a contact's alarm setting (one per contactAccount) and, for the user's own contact, the user row's contact. */
    @SuppressWarnings("unchecked")
    Object alarmSetting(Map<String, Object> q) {
        Map<String, Object> setting = new LinkedHashMap<>((Map<String, Object>) q.get("setting"));
        setting.put("securityAccount", q.get("securityAccount"));
        Map<String, Object> row = one("alarmContacts", "contactAccount", setting.get("contactAccount"));
        if (row == null) store.computeIfAbsent("alarmContacts", k -> new ArrayList<>()).add(setting);
        else row.putAll(setting);
        Map<String, Object> user = one("users", "user_account_sec", q.get("securityAccount"));
        if (user != null && user.get("contact") instanceof Map && str(((Map<String, Object>) user.get("contact")).get("contactAccount")).equals(str(setting.get("contactAccount")))) {
            ((Map<String, Object>) user.get("contact")).putAll((Map<String, Object>) q.get("setting"));
        }
        return ok(str(setting.get("contactAccount")));
    }

    /** Event/readEvent: a paged list of the trackers' events, of the types in the comma list eventType when it is set. */
    Object readEvent(Map<String, Object> q) {
        List<Map<String, Object>> rows = find("reportEvents", q, "imei=sssid", "time=gpsTime");
        List<String> types = Arrays.asList(str(q.get("eventType")).split(","));
        if (!str(q.get("eventType")).isEmpty()) rows.removeIf(row -> !types.contains(str(row.get("alarmType"))));
        return page(q, rows);
    }

    /** Last locations of the asked trackers ({imei, updateTimeLong}) received after the time the app holds. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> lastInfo(Map<String, Object> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : q.get("trackers") instanceof List ? (List<Object>) q.get("trackers") : new ArrayList<>()) {
            Map<String, Object> asked = (Map<String, Object>) o, row = one("lastLocations", "sssid", asked.get("imei"));
            if (row != null && num(((Map<String, Object>) row.get("lastlocation")).get("receivedtimelong")) > num(asked.get("updateTimeLong"))) rows.add(row);
        }
        return rows;
    }

    /** The reply as gzip bytes; handle sends them as ISO-8859-1 text, which GZIPTool.unCompress reads. */
    static byte[] gzip(Object reply) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** [{"Key": sssid, "Value": "true"|"false"}] for the account's trackers, from the online value of their last location. */
    @SuppressWarnings("unchecked")
    Object onlineStates(Map<String, Object> q) {
        List<Map<String, Object>> states = new ArrayList<>();
        for (Map<String, Object> tracker : find("trackers", q, "securityAccount=user_account_sec")) {
            Map<String, Object> row = one("lastLocations", "sssid", tracker.get("sssid")), state = new LinkedHashMap<>();
            state.put("Key", tracker.get("sssid"));
            state.put("Value", String.valueOf(row != null && num(((Map<String, Object>) row.get("lastlocation")).get("online")) > 0));
            states.add(state);
        }
        return ok(states);
    }

    /** The address of the place nearest to lat, lng. */
    Object address(Map<String, Object> q) {
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE, lat = Double.parseDouble(str(q.get("lat"))), lng = Double.parseDouble(str(q.get("lng")));
        for (Map<String, Object> place : store.getOrDefault("places", new ArrayList<>())) {
            double d = Math.pow(Double.parseDouble(str(place.get("latitude"))) - lat, 2) + Math.pow(Double.parseDouble(str(place.get("longitude"))) - lng, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest == null ? fail("0") : ok(nearest.get("address"));
    }

    /**
     * Adds (no id yet) or edits the object argument arg with the names it refers to (driverName,
     * trackerName); its Base64 file argument becomes the GET file pictures+id.
     */
    @SuppressWarnings("unchecked")
    Object withPicture(Map<String, Object> q, String arg, String collection, String idField, String file, String pictures) {
        Map<String, Object> change = (Map<String, Object>) q.get(arg);
        Map<String, Object> row = one(collection, idField, change.get(idField));
        if (row == null) {
            row = new LinkedHashMap<>();
            change.put(idField, nextId(collection, idField));
            row.put("securityAccount", q.get("securityAccount"));
            store.computeIfAbsent(collection, k -> new ArrayList<>()).add(row);
        }
        row.putAll(change);
        names(row);
        if (q.get(file) != null) {
            store.computeIfAbsent("files", k -> new ArrayList<>()).removeIf(f -> str(f.get("path")).equals(pictures + change.get(idField)));
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("path", pictures + change.get(idField));
            picture.put("data", q.get(file));
            store.get("files").add(picture);
        }
        return ok(str(change.get(idField)));
    }

    /** Puts the driver's and the tracker's names on a row that refers to them. */
    void names(Map<String, Object> row) {
        Map<String, Object> driver = one("drivers", "driverId", row.get("driverId"));
        Map<String, Object> tracker = one("trackers", "sssid", row.get("sssid"));
        if (row.containsKey("driverId")) row.put("driverName", driver == null ? "" : driver.get("driverName"));
        if (row.containsKey("sssid")) row.put("trackerName", tracker == null ? "" : tracker.get("tracker_name"));
    }

    Object editFuelType(Map<String, Object> q) {
        Map<String, Object> row = one("fuelTypes", "fuelTypeIdSec", q.get("fuelTypeIdSec"));
        if (row == null) return fail("0");
        row.put("fuelTypeName", q.get("name"));
        row.put("fulePrice", q.get("price"));
        return ok(true);
    }

    /** One fuel sensor per tracker of sssids (replacing the tracker's old one); fuelSensorId is its type. */
    @SuppressWarnings("unchecked")
    Object fuelSensor(Map<String, Object> q) {
        Map<String, Object> sensor = (Map<String, Object>) q.get("sensor");
        for (Object sssid : (List<Object>) sensor.get("sssids")) {
            Map<String, Object> row = new LinkedHashMap<>(sensor);
            row.remove("sssids");
            store.computeIfAbsent("fuelSensors", k -> new ArrayList<>()).removeIf(f -> str(f.get("sssid")).equals(str(sssid)));
            row.put("sssid", sssid);
            row.put("lastOil", "0%");
            row.put("lastUpdatedTime", System.currentTimeMillis());
            row.put("securityAccount", str(one("trackers", "sssid", sssid).get("user_account_sec")));
            names(row);
            store.computeIfAbsent("fuelSensors", k -> new ArrayList<>()).add(row);
        }
        return ok(true);
    }

    /** Edits a MAC address; the app names its owner in userAccount (a security account), as on add. */
    @SuppressWarnings("unchecked")
    Object editMacAddress(Map<String, Object> q) {
        Map<String, Object> change = (Map<String, Object>) q.get("macAddress");
        Map<String, Object> row = one("macAddresses", "userMacAddressId", change.get("userMacAddressId"));
        if (row == null) return fail("0");
        row.putAll(change);
        row.put("userAccountSec", change.get("userAccount"));
        return ok(true);
    }

    /** One maintenance plan per tracker of the comma list imeis; replies a SubmitInfo without failed items. */
    @SuppressWarnings("unchecked")
    Object maintenance(Map<String, Object> q) {
        Map<String, Object> plan = (Map<String, Object>) q.get("maintenance");
        for (String sssid : str(plan.get("imeis")).split(",")) {
            Map<String, Object> tracker = one("trackers", "sssid", sssid);
            if (tracker == null) return fail("0");
            store.computeIfAbsent("maintenances", k -> new ArrayList<>()).removeIf(m -> str(m.get("sssid")).equals(sssid));
            Map<String, Object> row = new LinkedHashMap<>(plan);
            row.put("imeis", sssid);
            row.put("sssid", sssid);
            row.put("tracker_name", tracker.get("tracker_name"));
            row.put("journey", 0);
            row.put("maintenacetype", 0);
            row.put("securityAccount", tracker.get("user_account_sec"));
            store.get("maintenances").add(row);
        }
        Map<String, Object> submit = new LinkedHashMap<>();
        submit.put("failedItems", new ArrayList<>());
        return ok(submit);
    }

    /** The account's unread notifications recorded after lastRequestPushTimeLong, oldest first; "message" counts all its unread ones. */
    Object unreadNotifications(Map<String, Object> q) {
        List<Map<String, Object>> unread = find("notifications", q, "securityAccount=_user_account"), rows = new ArrayList<>();
        unread.removeIf(row -> num(row.get("checked")) == 1);
        for (Map<String, Object> row : unread) if (num(row.get("_record_time_long")) > num(q.get("lastRequestPushTimeLong"))) rows.add(row);
        rows.sort((a, b) -> Long.compare(num(a.get("_record_time_long")), num(b.get("_record_time_long"))));
        return reply(true, "" + unread.size(), rows);
    }

    /** Sets the read state of the notifications in the comma list ids. */
    Object checkNotifications(Map<String, Object> q) {
        List<String> ids = Arrays.asList(str(q.get("ids")).split(","));
        for (Map<String, Object> row : store.getOrDefault("notifications", new ArrayList<>())) if (ids.contains(str(row.get("_notification_record_id")))) row.put("checked", str(q.get("state")));
        return ok(str(q.get("ids")));
    }

    /** The account's father, his father and so on. */
    Object fathers(Map<String, Object> q) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> u = one("users", "user_account_sec", q.get("securityAccount")); u != null && !str(u.get("father_sec")).isEmpty(); ) {
            u = one("users", "user_account_sec", u.get("father_sec"));
            if (u != null) rows.add(user(u).get("value"));
        }
        return ok(rows);
    }

    /** The driver set on the tracker (its driverid). */
    Object driverByImei(Map<String, Object> q) {
        Map<String, Object> tracker = one("trackers", "sssid", q.get("imei"));
        Map<String, Object> driver = tracker == null ? null : one("drivers", "driverId", tracker.get("driverid"));
        return driver == null ? fail("0") : ok(driver);
    }

    /** Stores a chat message from securityAccount to toUserAccount (both security accounts) and replies it. */
    Object sendMessage(Map<String, Object> q) {
        Map<String, Object> from = one("users", "user_account_sec", q.get("securityAccount")), to = one("users", "user_account_sec", q.get("toUserAccount"));
        if (from == null || to == null) return fail("0");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userToUserMessageId", nextId("messages", "userToUserMessageId"));
        for (String side : new String[]{"from", "to"}) {
            Map<String, Object> u = side.equals("from") ? from : to;
            row.put(side + "UserAccount", u.get("user_account"));
            row.put(side + "UserAccountSec", u.get("user_account_sec"));
            row.put(side + "UserName", u.get("user_name"));
        }
        row.put("message", q.get("message"));
        row.put("messageType", 0);
        row.put("sendTime", System.currentTimeMillis());
        row.put("messageConfirmed", false);
        store.computeIfAbsent("messages", k -> new ArrayList<>()).add(row);
        return ok(row);
    }

    /** The messages from or to the account (userAccount is its security account) with an id above lastId. */
    Object chatMessages(Map<String, Object> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.getOrDefault("messages", new ArrayList<>())) {
            boolean mine = str(q.get("userAccount")).equals(str(row.get("fromUserAccountSec"))) || str(q.get("userAccount")).equals(str(row.get("toUserAccountSec")));
            if (mine && num(row.get("userToUserMessageId")) > num(q.get("lastId"))) rows.add(row);
        }
        return ok(rows);
    }

    /** Marks the messages sent to the account as confirmed. */
    Object confirmMessages(Map<String, Object> q) {
        for (Map<String, Object> row : find("messages", q, "securityAccount=toUserAccountSec")) row.put("messageConfirmed", true);
        return ok(true);
    }

    // ---- HTTP ----

    /** Starts on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @SuppressWarnings("unchecked")
    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (ex.getRequestMethod().equals("GET")) {
                // Pictures and photos (User/Photo/{sec}, Driver/Picture/{id}, Vehicle/Picture/{carId},
                // media/picture/{sid}/{name}) are rows of "files": {path, data (Base64)}.
                Map<String, Object> file = one("files", "path", path);
                send(ex, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : Base64.getDecoder().decode(str(file.get("data"))));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Map<String, Object> q = new HashMap<>((Map<String, Object>) Json.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            for (Object v : new ArrayList<>(q.values())) if (v instanceof Map) ((Map<String, Object>) v).forEach(q::putIfAbsent);
            Object reply;
            synchronized (store) {
                reply = route.answer(q);
            }
            if (reply instanceof byte[]) send(ex, 200, "text/plain; charset=ISO-8859-1", (byte[]) reply);
            else send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignore) {
            }
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        if (body.length > 0) out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("Stand-in server on http://127.0.0.1:" + new StandInServer(seed).start(port) + "/");
    }

    /** A small JSON reader/writer: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
    static class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            return json.value();
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (next() != '}') {
                    String key = (String) value();
                    next();
                    i++; // ':'
                    map.put(key, value());
                    if (next() == ',') i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (next() != ']') {
                    list.add(value());
                    if (next() == ',') i++;
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if ("nrtbf".indexOf(d) >= 0) {
                            d = "\n\r\t\b\f".charAt("nrtbf".indexOf(d));
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("null")) return null;
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        @SuppressWarnings("unchecked")
        static String write(Object o) {
            if (o == null) return "null";
            if (o instanceof Number || o instanceof Boolean) return o.toString();
            StringBuilder b = new StringBuilder();
            if (o instanceof Map) {
                b.append('{');
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (o instanceof List) {
                b.append('[');
                for (Object item : (List<Object>) o) b.append(b.length() > 1 ? "," : "").append(write(item));
                return b.append(']').toString();
            }
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
    }
}
