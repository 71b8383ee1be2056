/*
 * Stand-in for the app's backend (the web API behind the *.example hosts the code calls). The real
 * backend can't be had; this one runs in-process on this machine, and the host names are pointed
 * here by the hosts file stubs/hosts (-Djdk.net.hosts.file). It keeps an in-memory store seeded
 * from stubs/data/*.json and answers each route those files name by reading and writing the store:
 * lists page through stored items, what the app posts is stored and shows in later lists, sign-in
 * accepts only the accounts in the data, and every payment answers unpaid (the payment host has its own
 * stand-in, PaymentStandIn). The sign-in's account routes (marked "tls", with the passwords) are
 * answered only over TLS, which PaymentStandIn's server hands here.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendStandIn implements HttpHandler {

    /** the params every request of the app carries (HttpHelper.addCommonParams) */
    static final List<String> COMMON = Arrays.asList("user_agent", "bid", "channel", "cookie", "token");

    private static BackendStandIn running;
    /** how this sandbox's server is stopped */
    private static Runnable stopAction;

    final File dataDir;
    final Map<String, JsonArray> store = new HashMap<String, JsonArray>();
    final Map<String, JsonObject> routes = new HashMap<String, JsonObject>();
    /** token -> signed-in account */
    final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    /** the files uploaded, by the path they are served at */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** the requests seen, newest last ("path?param=value&..."), for checks */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private HttpServer server;
    private int nextId = 1000;

    BackendStandIn(File dataDir) {
        this.dataDir = dataDir;
    }

    /** starts the stand-in once per process (or reseeds the running one) and returns it */
    public static synchronized BackendStandIn start() throws Exception {
        if (running == null || System.getProperties().get("standin.stop") != stopAction) {
            // a test sandbox with other settings loads this class again: the earlier sandbox's
            // server is stopped first (it left its stop action where every class loader sees it);
            // back in a sandbox whose server another one stopped, this one starts its own again
            Object earlier = System.getProperties().get("standin.stop");
            if (earlier instanceof Runnable) ((Runnable) earlier).run();
            BackendStandIn s = new BackendStandIn(findDataDir());
            s.reset();
            final HttpServer server = HttpServer.create(new InetSocketAddress(hostAddress(), Integer.getInteger("standin.port", 80)), 50);
            s.server = server;
            s.server.createContext("/", s);
            s.server.start();
            final com.sun.net.httpserver.HttpsServer pay = PaymentStandIn.start(s, hostAddress());
            stopAction = new Runnable() {
                public void run() {
                    server.stop(0);
                    pay.stop(0);
                }
            };
            System.getProperties().put("standin.stop", stopAction);
            running = s;
        } else {
            running.reset();
        }
        return running;
    }

    /** the data again as the files give it: what earlier requests stored is gone */
    public synchronized void reset() throws IOException {
        store.clear();
        routes.clear();
        sessions.clear();
        requests.clear();
        uploads.clear();
        File[] files = dataDir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) continue;
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (data.has("collections")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("collections").entrySet()) {
                    if (!store.containsKey(e.getKey())) store.put(e.getKey(), new JsonArray());
                    store.get(e.getKey()).addAll(e.getValue().getAsJsonArray().deepCopy());
                }
            }
            if (data.has("routes")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("routes").entrySet()) {
                    routes.put(e.getKey(), e.getValue().getAsJsonObject());
                }
            }
        }
    }

    public synchronized JsonArray collection(String name) {
        if (!store.containsKey(name)) store.put(name, new JsonArray());
        return store.get(name);
    }

    static File findDataDir() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/data");
            if (data.isDirectory()) return data;
        }
        throw new IllegalStateException("stubs/data not found");
    }

    /** the address the hosts file gives the app's host names */
    static String hostAddress() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 1 && !parts[0].startsWith("#")) return parts[0];
            }
        }
        return "127.0.0.1";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonElement reply;
        synchronized (this) {
            requests.add(path + "?" + params);
            JsonObject route = routes.get(exchange.getRequestURI().getHost() + path);
            if (route == null) route = routes.get(path);
            if (route != null && route.has("tls") && !(exchange instanceof com.sun.net.httpserver.HttpsExchange)) route = null;
            reply = route == null ? null : answer(route, params, files);
        }
        byte[] out = reply == null ? "not found".getBytes() : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        byte[] uploaded = reply == null ? uploads.get(path) : null;
        if (uploaded != null) out = uploaded;
        exchange.getResponseHeaders().set("Content-Type", uploaded != null ? "image/jpeg" : reply == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null && uploaded == null ? 404 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    JsonElement answer(JsonObject route, Map<String, String> params, Map<String, byte[]> files) {
        String op = str(route, "op", "list");
        JsonArray items = collection(str(route, "of", ""));
        JsonObject user = sessions.get(params.get("token"));
        if (route.has("signedIn") && user == null) {
            return status(Integer.parseInt(str(route, "signedIn", "1")), "请先登录");
        }
        if ("switch".equals(op)) {
            // the sub-route of the "cases" entry named by the param's value ("default" when none is)
            JsonObject cases = route.getAsJsonObject("cases");
            String key = params.get(str(route, "param", ""));
            JsonElement chosen = key != null && cases.has(key) ? cases.get(key) : cases.get("default");
            return chosen == null ? status(1, "not found") : answer(chosen.getAsJsonObject(), params, files);
        }
        if ("list".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            int size = intParam(params, str(route, "sizeParam", "pageSize"), found.size());
            int page = intParam(params, str(route, "pageParam", "page"), 1);
            // lastPage: page 1 is the last `size` items (the newest), still in stored order
            int from = route.has("lastPage") ? Math.max(0, found.size() - page * size) : Math.min(found.size(), (page - 1) * size);
            int to = route.has("lastPage") ? Math.max(0, found.size() - (page - 1) * size) : Math.min(found.size(), page * size);
            JsonArray result = new JsonArray();
            for (JsonObject o : found.subList(from, to)) result.add(o);
            // take: what is handed out is removed (a queue, such as pushes waiting for the user)
            if (route.has("take")) for (JsonElement o : result) items.remove(o);
            return ok(route, result, found.size(), params);
        }
        if ("get".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            // nothing found: the route's "none" result where it gives one
            if (found.isEmpty()) return route.has("none") ? ok(route, route.get("none"), 0, params) : status(1, "not found");
            JsonObject item = found.get(0);
            if (route.has("omit")) {
                // a copy without the fields the reply must not carry (a password)
                item = item.deepCopy();
                for (JsonElement f : route.getAsJsonArray("omit")) item.remove(f.getAsString());
            }
            return ok(route, item, 1, params);
        }
        if ("count".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            int count = found.size();
            if (route.has("distinct")) {
                // the number of different values of that field
                java.util.Set<String> values = new java.util.HashSet<String>();
                for (JsonObject o : found) values.add(str(o, str(route, "distinct", ""), ""));
                count = values.size();
            }
            return ok(route, new JsonPrimitive(count), 0, params);
        }
        if ("exists".equals(op)) {
            return ok(route, new JsonPrimitive(select(route, items, params, user).isEmpty() == route.has("not")), 0);
        }
        if ("me".equals(op)) {
            return user == null ? status(1, "请先登录") : ok(route, user.has(str(route, "field", "")) ? user.get(str(route, "field", "")) : JsonNull.INSTANCE, 1);
        }
        if ("now".equals(op)) {
            String now = route.has("format") ? new java.text.SimpleDateFormat(str(route, "format", "")).format(new java.util.Date()) : String.valueOf(System.currentTimeMillis());
            return ok(route, new JsonPrimitive(now), 1);
        }
        if ("update".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            // with "fields" (path -> the param that gives its value, set when posted) nothing found is refused
            if (found.isEmpty() && route.has("fields")) return status(1, "not found");
            for (JsonObject o : found) {
                if (route.has("set")) {
                    for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) putAt(o, e.getKey(), e.getValue());
                }
                if (route.has("fields")) {
                    for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("fields").entrySet()) {
                        String value = params.get(f.getValue().getAsString());
                        if (value != null) putAt(o, f.getKey(), new JsonPrimitive(value));
                    }
                }
            }
            return ok(route, new JsonPrimitive(found.size()), found.size());
        }
        if ("relate".equals(op)) {
            // adds (or with the flag param at its "off" value, "0" unless the route says, removes) the signed-in user's relation item made of the match params;
            // with "split" one item per comma-separated value of that param
            String split = str(route, "split", null);
            String[] values = split == null ? new String[]{null} : String.valueOf(params.get(split)).split(",");
            boolean on = !str(route, "off", "0").equals(params.get(str(route, "flag", "op")));
            for (String v : values) {
                JsonObject rel = new JsonObject();
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("match").entrySet()) {
                    rel.addProperty(m.getKey(), m.getValue().getAsString().equals(split) ? v : params.get(m.getValue().getAsString()));
                }
                rel.add(str(route, "owner", "userId"), user == null ? JsonNull.INSTANCE : user.get("user_id"));
                boolean present = false;
                for (JsonElement e : items) present |= e.equals(rel);
                if (on && !present) items.add(rel);
                if (!on) items.remove(rel);
            }
            return ok(route, new JsonPrimitive(on), values.length);
        }
        if ("add".equals(op)) {
            JsonObject item = new JsonObject();
            String url = null;
            if (route.has("file")) {
                // an upload: the posted file is kept and served at "@url"; with "bank" the item starts
                // as a copy of the bank item whose "photo" (a file under stubs/data) shows that picture
                byte[] data = files.get(str(route, "file", ""));
                if (data == null) return status(1, "没有文件");
                url = "/uploads/" + nextId + ".jpg";
                uploads.put(url, data);
                url = "http://www.learning.example" + url;
                JsonObject like = route.has("bank") ? samePicture(collection(str(route, "bank", "")), data) : null;
                if (like != null) {
                    item = like.deepCopy();
                    item.remove("photo");
                }
            }
            item.addProperty(str(route, "idField", "id"), String.valueOf(nextId++));
            item.addProperty("time", System.currentTimeMillis());
            if (route.has("owner") && user != null) item.add(str(route, "owner", ""), user.get("user_id"));
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (!COMMON.contains(p.getKey())) item.addProperty(p.getKey(), p.getValue());
            }
            if (route.has("defaults")) {
                for (Map.Entry<String, JsonElement> d : route.getAsJsonObject("defaults").entrySet()) {
                    if (at(item, d.getKey()) == null) putAt(item, d.getKey(), d.getValue().deepCopy());
                }
            }
            if (route.has("fields")) {
                // path -> a param, "@id" (the new id), "@time" or "@user.<field>" (the signed-in account's)
                for (Map.Entry<String, JsonElement> f : route.getAsJsonObject("fields").entrySet()) {
                    String from = f.getValue().getAsString();
                    JsonElement v = "@id".equals(from) ? item.get(str(route, "idField", "id")) : "@time".equals(from) ? item.get("time")
                            : "@url".equals(from) ? (url == null ? null : new JsonPrimitive(url))
                            : from.startsWith("@user.") ? (user == null ? null : user.get(from.substring(6)))
                            : params.containsKey(from) ? new JsonPrimitive(params.get(from)) : null;
                    if (v != null) putAt(item, f.getKey(), v);
                }
            }
            if (route.has("join")) {
                // path -> a sub-route's result (its "pick" path of it), asked with the item's fields;
                // none when the sub-route's "need" param is empty
                for (Map.Entry<String, JsonElement> j : route.getAsJsonObject("join").entrySet()) {
                    JsonObject sr = j.getValue().getAsJsonObject();
                    if (lacksNeed(sr, item)) continue;
                    JsonElement v = sub(sr, params, item);
                    if (sr.has("pick")) v = at(v, str(sr, "pick", ""));
                    if (v != null && !v.isJsonNull()) putAt(item, j.getKey(), v.deepCopy());
                }
            }
            items.add(item);
            if (route.has("mirror")) {
                // a relation both ways: a copy with the two fields swapped
                JsonObject copy = item.deepCopy();
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("mirror").entrySet()) {
                    copy.add(m.getKey(), item.get(m.getValue().getAsString()));
                    copy.add(m.getValue().getAsString(), item.get(m.getKey()));
                }
                items.add(copy);
            }
            if (route.has("stamp")) {
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("stamp").entrySet()) {
                    item.add(e.getKey(), sub(e.getValue().getAsJsonObject(), params, item));
                }
            }
            return ok(route, item, 1);
        }
        if ("group".equals(op)) {
            // the selected items grouped by the "by" field: {value: [items]}, in stored order
            JsonObject groups = new JsonObject();
            for (JsonObject o : select(route, items, params, user)) {
                String key = str(o, str(route, "by", ""), "");
                if (!groups.has(key)) groups.add(key, new JsonArray());
                groups.getAsJsonArray(key).add(o);
            }
            return ok(route, groups, groups.size());
        }
        if ("delete".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            for (JsonObject o : found) items.remove(o);
            for (JsonObject o : found) {
                if (!route.has("mirror")) break;
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("mirror").entrySet()) {
                    String a = m.getKey(), b = m.getValue().getAsString();
                    for (int i = items.size() - 1; i >= 0; i--) {
                        JsonObject x = items.get(i).getAsJsonObject();
                        if (str(o, b, "").equals(str(x, a, null)) && str(o, a, "").equals(str(x, b, null))) items.remove(i);
                    }
                }
            }
            return found.isEmpty() ? status(1, "not found") : ok(route, new JsonPrimitive(found.size()), found.size());
        }
        if ("login".equals(op)) {
            for (JsonElement e : items) {
                JsonObject account = e.getAsJsonObject();
                if (str(account, "mobile", "").equals(params.get("mobile")) && str(account, "password", "").equals(params.get("password"))) {
                    String token = "token-" + str(account, "user_id", "") + "-" + (nextId++);
                    sessions.put(token, account);
                    JsonObject result = account.deepCopy();
                    result.remove("password");
                    result.addProperty("token", token);
                    return ok(route, result, 1);
                }
            }
            return status(1, "手机号或密码错误");
        }
        if ("pay".equals(op)) {
            JsonObject result = new JsonObject();
            result.addProperty("payStatus", 0);
            result.addProperty("paid", false);
            return status(1, "未支付", result);
        }
        throw new IllegalArgumentException("unknown op " + op);
    }

    /** the first item whose "photo" is the picture: the same bytes, or (re-encoded, rescaled) the same colours on an 8x8 grid */
    JsonObject samePicture(JsonArray bank, byte[] data) {
        int[] wanted = thumbnail(data);
        for (JsonElement e : bank) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("photo")) continue;
            try {
                byte[] photo = Files.readAllBytes(new File(dataDir, str(o, "photo", "")).toPath());
                int[] seen = wanted == null ? null : thumbnail(photo);
                long diff = 0;
                for (int i = 0; seen != null && i < seen.length; i++) {
                    for (int shift = 0; shift < 24; shift += 8) diff += Math.abs((seen[i] >> shift & 255) - (wanted[i] >> shift & 255));
                }
                if (Arrays.equals(photo, data) || (seen != null && diff < 16 * 3 * 64)) return o;
            } catch (IOException ex) {
                // a bank photo that can't be read matches nothing
            }
        }
        return null;
    }

    /** the picture's colours on an 8x8 grid, or null when the bytes are no picture */
    static int[] thumbnail(byte[] data) {
        java.awt.image.BufferedImage image;
        try {
            image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
        if (image == null) return null;
        java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, 8, 8, null);
        g.dispose();
        return small.getRGB(0, 0, 8, 8, null, 0, 8);
    }

    /** the items whose fields equal the route's "match" params (field -> param), in stored order */
    List<JsonObject> select(JsonObject route, JsonArray items, Map<String, String> params, JsonObject user) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            boolean ok = true;
            if (route.has("match")) {
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("match").entrySet()) {
                    String want = params.get(m.getValue().getAsString());
                    if (want == null || want.isEmpty() || want.equals(str(route, "all", null))) continue;
                    JsonElement field = at(item, m.getKey());
                    // a list field matches when it holds the value
                    ok &= field != null && field.isJsonArray() ? field.getAsJsonArray().contains(new JsonPrimitive(want)) : want.equals(str(item, m.getKey(), null));
                }
            }
            if (route.has("mine")) {
                ok &= user != null && str(user, "user_id", "").equals(str(item, str(route, "mine", ""), null));
            }
            if (route.has("notMine")) {
                // all but the signed-in user's own
                ok &= user == null || !str(user, "user_id", "").equals(str(item, str(route, "notMine", ""), null));
            }
            if (route.has("is")) {
                // fields equal to fixed values
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("is").entrySet()) {
                    ok &= m.getValue().getAsString().equals(str(item, m.getKey(), null));
                }
            }
            if (route.has("in")) {
                // the field's value is one of the param's comma-separated values
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("in").entrySet()) {
                    String want = params.get(m.getValue().getAsString());
                    ok &= want != null && Arrays.asList(want.split(",")).contains(str(item, m.getKey(), ""));
                }
            }
            if (route.has("search")) {
                // any of the fields contains the param's text
                JsonObject search = route.getAsJsonObject("search");
                String want = params.get(str(search, "param", "keyword"));
                boolean any = want == null || want.isEmpty();
                for (JsonElement f : search.getAsJsonArray("fields")) {
                    if (!any && str(item, f.getAsString(), "").contains(want)) any = true;
                }
                ok &= any;
            }
            for (String bound : new String[]{"below", "above"}) {
                // numeric field below (above) the param's value
                if (!route.has(bound)) continue;
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject(bound).entrySet()) {
                    String want = params.get(m.getValue().getAsString());
                    if (want == null || want.isEmpty()) continue;
                    double diff = Double.parseDouble(str(item, m.getKey(), "0")) - Double.parseDouble(want);
                    ok &= "below".equals(bound) ? diff < 0 : diff > 0;
                }
            }
            if (ok && route.has("where")) {
                // the sub-route, asked with the item's fields as params, finds something
                JsonElement r = sub(route.getAsJsonObject("where"), params, item);
                ok = r.isJsonPrimitive() && r.getAsJsonPrimitive().isBoolean() ? r.getAsBoolean() : !r.isJsonNull();
            }
            if (ok) found.add(item);
        }
        if (route.has("each")) {
            // copies, each field set to its sub-route's result for the item (none where the item's "need" field is empty)
            List<JsonObject> copies = new ArrayList<JsonObject>();
            for (JsonObject o : found) {
                JsonObject c = o.deepCopy();
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("each").entrySet()) {
                    if (lacksNeed(e.getValue().getAsJsonObject(), o)) continue;
                    putAt(c, e.getKey(), sub(e.getValue().getAsJsonObject(), params, o));
                }
                copies.add(c);
            }
            found = copies;
        }
        if (route.has("before")) {
            // cursor paging: only the items stored before the one whose id is the param
            String cursor = params.get(str(route, "before", ""));
            for (int i = 0; i < found.size(); i++) {
                if (str(found.get(i), str(route, "idField", "id"), "").equals(cursor)) {
                    found = new ArrayList<JsonObject>(found.subList(0, i));
                    break;
                }
            }
        }
        if (route.has("near") && !"".equals(params.get(str(route.getAsJsonObject("near"), "lat", "latitude")))) {
            // copies with the distance in metres from the params' point, nearest first (none when the point is empty)
            JsonObject near = route.getAsJsonObject("near");
            double lat = Double.parseDouble(params.containsKey(str(near, "lat", "latitude")) ? params.get(str(near, "lat", "latitude")) : "0");
            double lng = Double.parseDouble(params.containsKey(str(near, "lng", "longitude")) ? params.get(str(near, "lng", "longitude")) : "0");
            List<JsonObject> copies = new ArrayList<JsonObject>();
            for (JsonObject o : found) {
                JsonObject c = o.deepCopy();
                double dLat = Math.toRadians(Double.parseDouble(str(o, "latitude", "0")) - lat);
                double dLng = Math.toRadians(Double.parseDouble(str(o, "longitude", "0")) - lng) * Math.cos(Math.toRadians(lat));
                putAt(c, str(near, "field", "distance"), new JsonPrimitive(6371000 * Math.sqrt(dLat * dLat + dLng * dLng)));
                copies.add(c);
            }
            found = copies;
            sortBy(found, str(near, "field", "distance"), 1);
        }
        if (route.has("sort")) {
            // highest first by the field the param names ("sort": {"param": ..., "fields": {value: field}})
            JsonObject sort = route.getAsJsonObject("sort");
            String field = str(sort.getAsJsonObject("fields"), String.valueOf(params.get(str(sort, "param", "sort"))), str(sort, "default", null));
            if (field != null) sortBy(found, field, -1);
        }
        if (route.has("sortBy")) {
            sortBy(found, str(route, "sortBy", ""), -1);
        }
        if (route.has("newestFirst")) {
            java.util.Collections.reverse(found);
        }
        return found;
    }

    static void sortBy(List<JsonObject> items, final String field, final int sign) {
        java.util.Collections.sort(items, new java.util.Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return sign * Double.compare(Double.parseDouble(str(a, field, "0")), Double.parseDouble(str(b, field, "0")));
            }
        });
    }

    /** a sub-route's result, asked with the request's params and (over them) the item's fields */
    /** a sub-route with a "need" path is left out for an item where that path is empty */
    static boolean lacksNeed(JsonObject sub, JsonObject item) {
        return sub.has("need") && str(item, str(sub, "need", ""), "").isEmpty();
    }

    JsonElement sub(JsonObject route, Map<String, String> params, JsonObject item) {
        Map<String, String> p = new LinkedHashMap<String, String>(params);
        if (item != null) {
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
        }
        JsonElement r = answer(route, p, new HashMap<String, byte[]>()).getAsJsonObject().get(str(route, "resultField", "result"));
        return r == null ? JsonNull.INSTANCE : r;
    }

    /** ok with "wrap" (the result goes under that name in an object, with the total), "attach" (more
     *  fields of that object, each a sub-route's result) and "echo" (fields copied from params) */
    JsonObject ok(JsonObject route, JsonElement result, int total, Map<String, String> params) {
        if (!route.has("wrap") && !route.has("attach") && !route.has("echo")) return ok(route, result, total);
        JsonObject holder = new JsonObject();
        if (route.has("wrap")) holder.add(str(route, "wrap", ""), result);
        if (route.has("wrap") && route.has("totalField")) holder.addProperty(str(route, "totalField", ""), total);
        if (route.has("attach")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("attach").entrySet()) {
                holder.add(e.getKey(), sub(e.getValue().getAsJsonObject(), params, null));
            }
        }
        JsonObject reply = route.has("wrap") || route.has("attach") ? ok(route, holder, total) : ok(route, result, total);
        if (route.has("echo")) {
            JsonObject to = route.has("wrap") || route.has("attach") ? holder : reply;
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("echo").entrySet()) {
                to.addProperty(e.getKey(), params.get(e.getValue().getAsString()));
            }
        }
        return reply;
    }

    JsonObject ok(JsonObject route, JsonElement result, int total) {
        JsonObject reply = status(0, str(route, "msg", ""));
        reply.add(str(route, "resultField", "result"), result);
        if (route.has("timeField")) reply.addProperty(str(route, "timeField", ""), String.valueOf(System.currentTimeMillis()));
        if (route.has("totalField")) reply.addProperty(str(route, "totalField", ""), total);
        return reply;
    }

    static JsonObject status(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    static JsonObject status(int status, String msg, JsonElement result) {
        JsonObject reply = status(status, msg);
        reply.add("result", result);
        return reply;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o.has(key) ? o.get(key) : at(o, key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** the element at a dotted path ("data.post.id"), or null */
    static JsonElement at(JsonElement o, String path) {
        for (String k : path.split("\\.")) {
            if (o == null || !o.isJsonObject()) return null;
            o = o.getAsJsonObject().get(k);
        }
        return o;
    }

    /** sets the element at a dotted path, making the objects on the way */
    static void putAt(JsonObject o, String path, JsonElement value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!o.has(keys[i]) || !o.get(keys[i]).isJsonObject()) o.add(keys[i], new JsonObject());
            o = o.getAsJsonObject(keys[i]);
        }
        o.add(keys[keys.length - 1], value);
    }

    static int intParam(Map<String, String> params, String name, int def) {
        try {
            return params.containsKey(name) ? Math.max(1, Integer.parseInt(params.get(name))) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> params) {
        if (query == null) return;
        try {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** a multipart body: text parts go to params, file parts to files */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
