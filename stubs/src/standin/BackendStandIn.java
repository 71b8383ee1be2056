/*
 * Stand-in for the app's backend (the web API behind the *.example hosts the code calls). The real
 * backend can't be had; this one runs in-process on this machine, and the host names are pointed
 * here by the hosts file stubs/hosts (-Djdk.net.hosts.file). It keeps an in-memory store seeded
 * from stubs/data/*.json and answers each route those files name by reading and writing the store:
 * lists page through stored items, what the app posts is stored and shows in later lists, sign-in
 * accepts only the accounts in the data, and every payment answers unpaid.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

    final File dataDir;
    final Map<String, JsonArray> store = new HashMap<String, JsonArray>();
    final Map<String, JsonObject> routes = new HashMap<String, JsonObject>();
    /** token -> signed-in account */
    final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    /** the requests seen, newest last ("path?param=value&..."), for checks */
    public final List<String> requests = new ArrayList<String>();
    private HttpServer server;
    private int nextId = 1000;

    BackendStandIn(File dataDir) {
        this.dataDir = dataDir;
    }

    /** starts the stand-in once per process (or reseeds the running one) and returns it */
    public static synchronized BackendStandIn start() throws IOException {
        if (running == null) {
            BackendStandIn s = new BackendStandIn(findDataDir());
            s.reset();
            s.server = HttpServer.create(new InetSocketAddress(hostAddress(), Integer.getInteger("standin.port", 80)), 50);
            s.server.createContext("/", s);
            s.server.start();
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
            reply = route == null ? null : answer(route, params, files);
        }
        byte[] out = reply == null ? "not found".getBytes() : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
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
        if ("list".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            int size = intParam(params, str(route, "sizeParam", "pageSize"), found.size());
            int page = intParam(params, str(route, "pageParam", "page"), 1);
            List<JsonObject> pageItems = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
            JsonArray result = new JsonArray();
            for (JsonObject o : pageItems) result.add(o);
            return ok(route, result, found.size());
        }
        if ("get".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            return found.isEmpty() ? status(1, "not found") : ok(route, found.get(0), 1);
        }
        if ("count".equals(op)) {
            return ok(route, new JsonPrimitive(select(route, items, params, user).size()), 0);
        }
        if ("add".equals(op)) {
            JsonObject item = new JsonObject();
            item.addProperty(str(route, "idField", "id"), String.valueOf(nextId++));
            item.addProperty("time", System.currentTimeMillis());
            if (route.has("owner") && user != null) item.add(str(route, "owner", ""), user.get("user_id"));
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (!COMMON.contains(p.getKey())) item.addProperty(p.getKey(), p.getValue());
            }
            if (route.has("defaults")) {
                for (Map.Entry<String, JsonElement> d : route.getAsJsonObject("defaults").entrySet()) {
                    if (!item.has(d.getKey())) item.add(d.getKey(), d.getValue());
                }
            }
            items.add(item);
            return ok(route, item, 1);
        }
        if ("delete".equals(op)) {
            List<JsonObject> found = select(route, items, params, user);
            for (JsonObject o : found) items.remove(o);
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
                    ok &= want.equals(str(item, m.getKey(), null));
                }
            }
            if (route.has("mine")) {
                ok &= user != null && str(user, "user_id", "").equals(str(item, str(route, "mine", ""), null));
            }
            if (ok) found.add(item);
        }
        if (route.has("newestFirst")) {
            java.util.Collections.reverse(found);
        }
        return found;
    }

    JsonObject ok(JsonObject route, JsonElement result, int total) {
        JsonObject reply = status(0, "");
        reply.add(str(route, "resultField", "result"), result);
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
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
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
