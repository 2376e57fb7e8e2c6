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

        // Device commands

        // Map screens
        routes.put("Tracker/getSelectedTrackerLastInfoByGZIP", q -> gzip(ok(lastInfo(q))));
        routes.put("Tracker/getSelectedTrackerLastInfoOriginal", q -> ok(lastInfo(q)));
        routes.put("Tracker/getMultiTrackerOnlineStateFromUserAndType", this::onlineStates);
        all("User/getUserLoginTimes", "loginTimes", "securityAccount=user_account_sec");
        routes.put("User/getNotificationskk", this::notifications);
        list("Vehicle/getHistoryRecapData", "historyPoints", "imei=sssid", "time=gpsTime");
        get("Geo/getMobileGeofence", "mobileGeofences", "securityAccount=userAccount");
        add("Geo/addNewMobileGeofence", "mobileGeofences", "geofence", "userAccount");
        edit("Geo/updateMobileGeofence", "mobileGeofences", "geofence", "userAccount");
        routes.put("Address/getAddress", this::address);
        get("Mobile/getGsmInfo", "gsmCells", "baseId=baseID");

        // Accounts: users and trackers

        // Manage data: geofences, RFID, drivers, vehicles, fuel, temperature, user-defined IO, MAC addresses, maintenance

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

    /** The account's notifications recorded after lastRequestPushTimeLong; their count is the message. */
    Object notifications(Map<String, Object> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : find("notifications", q, "securityAccount=_user_account")) {
            if (num(row.get("_record_time_long")) > num(q.get("lastRequestPushTimeLong"))) rows.add(row);
        }
        Map<String, Object> reply = ok(rows);
        reply.put("message", String.valueOf(rows.size()));
        return reply;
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
