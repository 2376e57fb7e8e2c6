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

        // Device commands

        // Map screens

        // Accounts: users and trackers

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

        // Reports
        list("Vehicle/getTripData", "trips", "imei=sssid", "time=beginTime");

        // Search: positions, routes, points of interest

        // Settings and other screens

        // Alarms, messages and services
    }

    // ---- generic machinery ----

    /** Paged list (ReportInfo). Filters: imei (imei, else imeiArray), driverIds, time (fromTime..toTime), key (contains), others equal. */
    void list(String path, String collection, String... filters) {
        routes.put(path, q -> page(q, find(collection, q, filters)));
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

    long nextId(String collection, String idField) {
        long max = 0;
        for (Map<String, Object> row : store.getOrDefault(collection, new ArrayList<>())) max = Math.max(max, num(row.get(idField)));
        return max + 1;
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
            send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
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
