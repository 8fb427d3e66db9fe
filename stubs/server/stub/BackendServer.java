/*
 * Stand-in for the courier's REST server, which can't be had here: the endpoints the app calls and
 * the fields it reads, served by the JDK's com.sun.net.httpserver on 127.0.0.1. Its state lives in
 * memory, loaded at start from seed.json beside this file; every answer is computed from the
 * request and that state. Each call is a POST whose form field "webdata" holds the request as JSON;
 * success is HTTP 200 with JSON, failure a non-200 code with {"message": "..."}.
 *
 * On its own: mvn -q test-compile exec:java -Dexec.mainClass=stub.BackendServer
 *             -Dexec.classpathScope=test [-Dbackoffice.port=8080]
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class BackendServer {
    private static final String[] BOX_DEFAULTS = {"inscan_type", "operation_type", "master_id",
            "forwarding_company_id", "tracking_company_id", "fwd_no", "bag_no", "manifest_id",
            "tracking_status", "tracking_message", "tracking_time"};
    private static final String[] PENDING = {"awb_no", "box_awb_no", "box_no", "Weight", "shipper_name",
            "shipper_address", "consignee_name", "consignee_address", "order_box_details_id"};
    private static final String[] INSCAN = {"awb_no", "box_no", "box_awb_no", "order_box_details_id",
            "company_name", "country_name", "weight_value", "co_full_name"};
    private static final String[] AWB_INFO = {"awb_no", "company_name", "country_name", "order_currier_date",
            "box_no", "number_of_box", "weight_value", "shipper_name", "shipper_address", "consignee_name",
            "consignee_address", "agent_name", "agent_type", "agent_ac_no", "agent_ph_no", "tracking_status",
            "tracking_message", "tracking_time"};
    private static final String[] ORDER = {"awb_no", "box_no", "box_awb_no", "in_scan", "out_scan", "off_loaded"};
    private static final String[] FORWARDING = {"outbondmanifest_id", "order_id", "order_box_details_id", "awb_no",
            "box_no", "box_awb_no", "bag_no", "forwarding_company_name", "Weight"};
    private static final String[] MAWB = {"mawb_id", "mawb_no", "order_id", "order_box_details_id", "awb_no",
            "box_no", "box_awb_no", "bag_no", "Weight"};

    /** A request the server refuses: the HTTP code and the message the app shows. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JsonObject state;
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        state = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : state.getAsJsonArray("boxes")) {
            JsonObject box = e.getAsJsonObject();
            for (String key : BOX_DEFAULTS) {
                if (!box.has(key)) box.addProperty(key, "");
            }
            for (String flag : new String[]{"in_scan", "out_scan", "off_loaded"}) {
                if (!box.has(flag)) box.addProperty(flag, "no");
            }
            if (!box.has("waiting")) box.addProperty("waiting", false);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("backoffice.port", 8080));
        System.out.println("Backend stand-in on " + server.url() + " (sign in as asha@calvolor.test / asha123)");
    }

    /** The base URL to hand the app as backoffice.api.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The live state (users, lookups, boxes, masters, manifests); read it under its own lock. */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        String body;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (state) {
                if (path.startsWith("manifest_master/print/")) {
                    body = print(manifest(path.substring("manifest_master/print/".length())));
                    type = "text/plain; charset=utf-8";
                } else {
                    String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JsonObject request = new JsonObject();
                    for (String pair : form.split("&")) {
                        if (pair.startsWith("webdata=")) {
                            request = JsonParser.parseString(URLDecoder.decode(pair.substring(8),
                                    StandardCharsets.UTF_8)).getAsJsonObject();
                        }
                    }
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                    body = call(path, request, base).toString();
                }
            }
        } catch (Failure f) {
            code = f.code;
            body = message(f.getMessage()).toString();
        } catch (RuntimeException e) {
            code = 400;
            body = message("Bad request: " + e).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject call(String path, JsonObject r, String base) {
        switch (path) {
            case "auth/login": {
                for (JsonObject u : list("users")) {
                    if (s(u, "email").equals(s(r, "email")) && s(u, "password").equals(s(r, "password"))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("userid", u.get("userid").getAsInt());
                        data.addProperty("name", s(u, "name"));
                        JsonObject answer = message("Welcome " + s(u, "name"));
                        answer.add("data", data);
                        return answer;
                    }
                }
                throw new Failure(401, "Invalid email or password");
            }
            case "auth/forgot_password":
                find("users", "email", s(r, "email"), "No account uses " + s(r, "email"));
                return message("A password reset link was sent to " + s(r, "email"));
            case "auth/logout":
                user(r);
                return message("Logged out");
            case "auth/initialize": {
                user(r);
                JsonObject answer = new JsonObject();
                answer.add("data", state.get("lookups").deepCopy());
                return answer;
            }
            case "auth/awb_info": {
                user(r);
                String code = s(r, "box_awb_no");
                JsonObject box = null;
                for (JsonObject b : list("boxes")) {
                    if (box == null && (s(b, "box_awb_no").equals(code) || s(b, "awb_no").equals(code))) box = b;
                }
                if (box == null) throw new Failure(404, "No box or AWB " + code);
                final String awb = s(box, "awb_no");
                JsonObject answer = new JsonObject();
                answer.add("data", project(box, AWB_INFO));
                answer.getAsJsonObject("data").addProperty("number_of_box",
                        String.valueOf(boxes(b -> s(b, "awb_no").equals(awb)).size()));
                return answer;
            }
            case "manifest_master/pendingOrders":
                user(r);
                return rows(boxes(b -> !s(b, "inscan_type").isEmpty() && s(b, "operation_type").isEmpty()),
                        PENDING, s(r, "keyword"));
            case "manifest_master/add_fwd_no": {
                JsonObject box = box(s(r, "order_box_details_id"));
                lookup("tracking_company", "tracking_company_id", s(r, "tracking_company_id"));
                box.addProperty("tracking_company_id", s(r, "tracking_company_id"));
                box.addProperty("fwd_no", s(r, "fwd_no"));
                return message("Forwarding no. " + s(r, "fwd_no") + " added to " + s(box, "box_awb_no"));
            }
            case "manifest_master/tagCheckpoint": {
                user(r);
                JsonObject box = box(s(r, "order_box_details_id"));
                JsonObject checkpoint = lookup("process_checkpoint", "mawb_tracking_checkpoint_master_id",
                        s(r, "mawb_tracking_checkpoint_master_id"));
                track(box, checkpoint, "Process checkpoint");
                return message(s(box, "box_awb_no") + ": " + s(checkpoint, "tracking_checkpoint_name"));
            }
            case "manifest_master/doOperation": {
                user(r);
                JsonObject box = box(s(r, "order_box_details_id"));
                String type = s(r, "operation_type");
                JsonObject master = masters(type).get(0);
                box.addProperty("operation_type", type);
                box.addProperty("master_id", s(master, masterKey(type)));
                box.addProperty("forwarding_company_id", s(r, "forwarding_company_id"));
                return message(s(box, "box_awb_no") + " added to " + s(master, type.equals("1") ? "master_no" : "mawb_no"));
            }
            case "manifest_master/get_maniest_list": {
                user(r);
                JsonArray data = new JsonArray();
                for (JsonObject m : list("manifests")) {
                    if (!s(m, "type").equals(s(r, "manifest_type"))) continue;
                    JsonObject row = project(m, "manifest_id", "manifest_number", "vehicle_no", "note");
                    row.addProperty("forwarding_to", s(lookup("forwarding_to", "forwarding_user_id", s(m, "forwarding_user_id")), "name"));
                    row.addProperty("driver_name", s(lookup("driver", "driver_id", s(m, "driver_id")), "name"));
                    if (matches(row, s(r, "keyword"))) {
                        row.addProperty("print", base + "manifest_master/print/" + s(m, "manifest_id"));
                        data.add(row);
                    }
                }
                return data(data);
            }
            case "scan/scan_status": {
                user(r);
                JsonObject m = manifest(s(r, "manifest_id"));
                m.addProperty("status", s(r, "type"));
                return message(s(m, "manifest_number") + " marked " + s(r, "type"));
            }
            case "manifest_master/delete_manifest": {
                user(r);
                JsonObject m = manifest(s(r, "manifest_id"));
                state.getAsJsonArray("manifests").remove(m);
                for (JsonObject b : boxes(b -> s(b, "manifest_id").equals(s(m, "manifest_id")))) {
                    b.addProperty("manifest_id", "");
                    for (String flag : new String[]{"in_scan", "out_scan", "off_loaded"}) b.addProperty(flag, "no");
                }
                return message(s(m, "manifest_number") + " deleted");
            }
            case "manifest_master/get_maniest_orders": {
                user(r);
                String id = s(manifest(s(r, "manifest_id")), "manifest_id");
                return rows(boxes(b -> s(b, "manifest_id").equals(id)), ORDER, "");
            }
            case "scan/perform_scan": {
                user(r);
                String id = s(manifest(s(r, "manifest_id")), "manifest_id");
                String code = s(r, "scan_code");
                String flag = s(r, "scan_type").equals("inscan") ? "in_scan"
                        : s(r, "scan_type").equals("outscan") ? "out_scan"
                        : s(r, "scan_type").equals("offload") ? "off_loaded" : null;
                if (flag == null) throw new Failure(404, "Unknown scan type " + s(r, "scan_type"));
                List<JsonObject> found = boxes(b -> s(b, "manifest_id").equals(id) && s(b, "box_awb_no").equals(code));
                if (found.isEmpty()) throw new Failure(404, code + " is not in this manifest");
                found.get(0).addProperty(flag, "yes");
                return message(code + ": " + s(r, "scan_type") + " done");
            }
            case "manifest_master/getPendingOrder_multiselect": {
                user(r);
                JsonArray data = new JsonArray();
                for (JsonObject b : boxes(b -> s(b, "manifest_id").isEmpty())) {
                    JsonObject row = project(b, "order_box_details_id");
                    row.addProperty("name", s(b, "awb_no") + " / " + s(b, "box_no"));
                    data.add(row);
                }
                return data(data);
            }
            case "manifest_master/addManifest": {
                user(r);
                lookup("manifest_type", "type", s(r, "type"));
                lookup("driver", "driver_id", s(r, "driver_id"));
                lookup("forwarding_to", "forwarding_user_id", s(r, "forwarding_user_id"));
                JsonArray ids = r.getAsJsonArray("order_box_details_id");
                for (JsonElement id : ids) box(id.getAsString());
                int next = 0;
                for (JsonObject m : list("manifests")) next = Math.max(next, Integer.parseInt(s(m, "manifest_id")));
                next++;
                JsonObject m = project(r, "type", "forwarding_user_id", "driver_id", "vehicle_no", "note");
                m.addProperty("manifest_id", String.valueOf(next));
                m.addProperty("manifest_number", "MAN-" + (1000 + next));
                state.getAsJsonArray("manifests").add(m);
                for (JsonElement id : ids) box(id.getAsString()).addProperty("manifest_id", String.valueOf(next));
                return message("Manifest " + s(m, "manifest_number") + " created");
            }
            case "scan/inScanList":
                user(r);
                return rows(boxes(b -> b.get("waiting").getAsBoolean()), INSCAN, s(r, "keyword"));
            case "scan/addToInScanList": {
                user(r);
                JsonObject box = find("boxes", "box_awb_no", s(r, "scan_code"), "No box " + s(r, "scan_code"));
                box.addProperty("waiting", true);
                return message(s(box, "box_awb_no") + " added to the in-scan list");
            }
            case "scan/removeInScanList": {
                user(r);
                JsonObject box = box(s(r, "order_box_details_id"));
                box.addProperty("waiting", false);
                return message(s(box, "box_awb_no") + " returned");
            }
            case "scan/addInScan": {
                user(r);
                JsonObject type = lookup("inscan_for", "inscan_type", s(r, "inscan_type"));
                JsonArray ids = r.getAsJsonArray("order_box_details_id");
                for (JsonElement id : ids) box(id.getAsString());
                for (JsonElement id : ids) {
                    JsonObject box = box(id.getAsString());
                    box.addProperty("inscan_type", s(r, "inscan_type"));
                    box.addProperty("waiting", false);
                }
                return message(ids.size() + " box(es) in-scanned for " + s(type, "name"));
            }
            case "manifest_master/operationMasterList": {
                user(r);
                JsonArray data = new JsonArray();
                for (JsonObject m : masters(s(r, "operation_type"))) {
                    if (matches(m, s(r, "keyword"))) data.add(m.deepCopy());
                }
                return data(data);
            }
            case "manifest_master/operationList": {
                user(r);
                String type = s(r, "operation_type");
                JsonObject master = master(type, s(r, masterKey(type)));
                JsonArray data = new JsonArray();
                for (JsonObject b : attached(type, s(master, masterKey(type)))) {
                    JsonObject row = project(b, type.equals("1") ? FORWARDING : MAWB);
                    row.addProperty(masterKey(type), s(master, masterKey(type)));
                    if (type.equals("1")) {
                        row.addProperty("forwarding_company_name", company(s(b, "forwarding_company_id")));
                    } else {
                        row.addProperty("mawb_no", s(master, "mawb_no"));
                    }
                    if (matches(row, s(r, "keyword"))) data.add(row);
                }
                return data(data);
            }
            case "manifest_master/add_bag_no": {
                user(r);
                String type = s(r, "operation_type");
                String masterId = s(master(type, s(r, masterKey(type))), masterKey(type));
                for (JsonObject b : attached(type, masterId)) {
                    if (s(b, "order_id").equals(s(r, "order_id")) && s(b, "box_no").equals(s(r, "box_no"))) {
                        b.addProperty("bag_no", s(r, "bag_no"));
                        return message("Bag " + s(r, "bag_no") + " set on " + s(b, "box_awb_no"));
                    }
                }
                throw new Failure(404, "No box " + s(r, "order_id") + " " + s(r, "box_no") + " under this master");
            }
            case "manifest_master/tagBagCheckpoint": {
                user(r);
                JsonObject checkpoint = lookup("bag_checkpoint", "mawb_tracking_checkpoint_master_id",
                        s(r, "mawb_tracking_checkpoint_master_id"));
                String bag = s(r, "scan_code");
                List<JsonObject> inBag = boxes(b -> !bag.isEmpty() && s(b, "bag_no").equals(bag));
                if (inBag.isEmpty()) throw new Failure(404, "No box in bag " + bag);
                for (JsonObject b : inBag) track(b, checkpoint, "Bag " + bag);
                return message(inBag.size() + " box(es) in bag " + bag + ": " + s(checkpoint, "tracking_checkpoint_name"));
            }
            default:
                throw new Failure(404, "No endpoint " + path);
        }
    }

    private String print(JsonObject m) {
        StringBuilder text = new StringBuilder("Manifest " + s(m, "manifest_number") + " (" + s(m, "type") + ")\n");
        text.append("Driver: ").append(s(lookup("driver", "driver_id", s(m, "driver_id")), "name"))
                .append(", vehicle ").append(s(m, "vehicle_no")).append('\n');
        for (JsonObject b : boxes(b -> s(b, "manifest_id").equals(s(m, "manifest_id")))) {
            text.append(s(b, "box_awb_no")).append("  ").append(s(b, "box_no")).append("  ").append(s(b, "weight")).append(" kg\n");
        }
        return text.toString();
    }

    // --- state ---

    private List<JsonObject> list(String name) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(name)) objects.add(e.getAsJsonObject());
        return objects;
    }

    private List<JsonObject> boxes(Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : list("boxes")) {
            if (which.test(b)) found.add(b);
        }
        return found;
    }

    private JsonObject find(String name, String key, String value, String notFound) {
        for (JsonObject o : list(name)) {
            if (s(o, key).equals(value)) return o;
        }
        throw new Failure(404, notFound);
    }

    private void user(JsonObject r) {
        for (JsonObject u : list("users")) {
            if (s(u, "userid").equals(s(r, "user_id"))) return;
        }
        throw new Failure(401, "Unknown user, please sign in again");
    }

    private JsonObject box(String id) {
        return find("boxes", "order_box_details_id", id, "No box " + id);
    }

    private JsonObject manifest(String id) {
        return find("manifests", "manifest_id", id, "No manifest " + id);
    }

    private JsonObject lookup(String name, String key, String value) {
        for (JsonElement e : state.getAsJsonObject("lookups").getAsJsonArray(name)) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        throw new Failure(404, "Unknown " + name.replace('_', ' ') + " " + value);
    }

    private String company(String id) {
        for (JsonElement e : state.getAsJsonObject("lookups").getAsJsonArray("forwarding_company")) {
            if (s(e.getAsJsonObject(), "forwarding_company_id").equals(id)) {
                return s(e.getAsJsonObject(), "forwarding_company_name");
            }
        }
        return "";
    }

    private static String masterKey(String type) {
        return type.equals("1") ? "outbondmanifest_id" : "mawb_id";
    }

    private List<JsonObject> masters(String type) {
        if (type.equals("1")) return list("forwarding_masters");
        if (type.equals("2")) return list("mawb_masters");
        throw new Failure(404, "Unknown operation type " + type);
    }

    private JsonObject master(String type, String id) {
        for (JsonObject m : masters(type)) {
            if (s(m, masterKey(type)).equals(id)) return m;
        }
        throw new Failure(404, "No master " + id);
    }

    private List<JsonObject> attached(String type, String masterId) {
        return boxes(b -> s(b, "operation_type").equals(type) && s(b, "master_id").equals(masterId));
    }

    private static void track(JsonObject box, JsonObject checkpoint, String what) {
        box.addProperty("tracking_status", s(checkpoint, "tracking_checkpoint_name"));
        box.addProperty("tracking_message", what);
        box.addProperty("tracking_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
    }

    // --- answers ---

    /** A string field, "" where absent; Weight and weight_value are the box's weight. */
    private static String s(JsonObject o, String key) {
        if (key.equals("Weight") || key.equals("weight_value")) key = o.has(key) ? key : "weight";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject project(JsonObject from, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) row.addProperty(key, s(from, key));
        return row;
    }

    /** Case-insensitive substring over the row's shown text (its values other than ids); "" matches all. */
    private static boolean matches(JsonObject row, String keyword) {
        String needle = keyword.toLowerCase(Locale.ROOT);
        for (String key : row.keySet()) {
            if (!key.endsWith("_id") && s(row, key).toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return needle.isEmpty();
    }

    private static JsonObject rows(List<JsonObject> from, String[] keys, String keyword) {
        JsonArray data = new JsonArray();
        for (JsonObject o : from) {
            JsonObject row = project(o, keys);
            if (matches(row, keyword)) data.add(row);
        }
        return data(data);
    }

    private static JsonObject data(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }
}
