/*
 * Stand-in for the payment server (https://pay.learning.example/payment/api/...): the gold wallet, buys
 * paid in gold, and the orders of recharges and memberships. The real server can't be had; this one
 * serves that host over TLS on this machine, with a certificate of its own that the build makes
 * (keytool, target/pay-standin.p12) and the test JVM trusts (javax.net.ssl.trustStore). It reads and
 * writes the backend stand-in's store: an account has no gold unless a test adds its own "gold" item;
 * a buy the gold doesn't cover is refused, one it covers takes the gold and stores the purchase record
 * the lists read (the rules per pay_type are the "/payment/api/buy" entry of stubs/data/pay.json); an
 * order is stored and never paid (the Alipay stand-in never pays). Its server also hands the backend's
 * account routes (https://webapi.learning.example/api/user/...) to the backend stand-in.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class PaymentStandIn implements HttpHandler {

    final BackendStandIn backend;

    PaymentStandIn(BackendStandIn backend) {
        this.backend = backend;
    }

    /** serves the payment routes on port 443 of the address */
    static HttpsServer start(BackendStandIn backend, String address) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/payment/api/", new PaymentStandIn(backend));
        // the backend's account routes, asked for over TLS (https://webapi.learning.example/api/user/...)
        server.createContext("/api/user/", backend);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        BackendStandIn.parseQuery(exchange.getRequestURI().getRawQuery(), params);
        BackendStandIn.parseQuery(new String(BackendStandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject reply;
        synchronized (backend) {
            backend.requests.add(path + "?" + params);
            JsonObject user = backend.sessions.get(params.get("token"));
            reply = user == null ? BackendStandIn.status(403, "请先登录")
                    : answer(path.substring(path.lastIndexOf('/') + 1), params, BackendStandIn.str(user, "user_id", ""));
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    JsonObject answer(String call, Map<String, String> params, String userId) {
        JsonObject wallet = wallet(userId);
        if ("student_total_gold".equals(call)) {
            // the app reads the balance in tenths of a gold
            JsonObject result = new JsonObject();
            result.addProperty("totalGold", wallet.get("gold").getAsInt() * 10);
            return BackendStandIn.status(0, "", result);
        }
        if ("buy".equals(call) || "buy_audio".equals(call)) {
            boolean audio = "buy_audio".equals(call);
            String id = params.get(audio ? "audio_id" : "id");
            JsonObject types = backend.routes.get("/payment/api/buy").getAsJsonObject("types");
            String type = audio ? "6" : String.valueOf(params.get("pay_type"));
            JsonObject rule = types.has(type) ? types.getAsJsonObject(type) : null;
            JsonObject item = rule == null ? null : find(rule, id);
            if (item == null) return BackendStandIn.status(1, "没有这件商品");
            int price = price(rule, item);
            int gold = wallet.get("gold").getAsInt();
            if (gold < price) return BackendStandIn.status(1, "金币不足");
            wallet.addProperty("gold", gold - price);
            if (rule.has("record")) {
                JsonObject record = item.deepCopy();
                record.addProperty("user_id", userId);
                backend.collection(BackendStandIn.str(rule, "record", "")).add(record);
            }
            return BackendStandIn.status(0, "购买成功");
        }
        if ("recharge".equals(call) || "create_order".equals(call)) {
            JsonObject order = posted(userId, params);
            order.addProperty("orderNo", "order-" + (backend.collection("pay_orders").size() + 1));
            order.addProperty("paid", false);
            backend.collection("pay_orders").add(order);
            // a membership order goes on to its payment screen; a recharge is done only when paid
            return "recharge".equals(call) ? BackendStandIn.status(1, "充值未完成", order) : BackendStandIn.status(0, "", order);
        }
        if ("order_status".equals(call)) {
            for (JsonElement e : backend.collection("pay_orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("orderNo").getAsString().equals(params.get("order_no")) && userId.equals(BackendStandIn.str(order, "user_id", ""))) {
                    return BackendStandIn.status(0, "", order);
                }
            }
            return BackendStandIn.status(1, "not found");
        }
        if ("report_result".equals(call)) {
            backend.collection("pay_reports").add(posted(userId, params));
            return BackendStandIn.status(0, "");
        }
        return BackendStandIn.status(1, "not found");
    }

    /** what the request posted (without the params every request carries), with the account */
    static JsonObject posted(String userId, Map<String, String> params) {
        JsonObject posted = new JsonObject();
        posted.addProperty("user_id", userId);
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!BackendStandIn.COMMON.contains(p.getKey())) posted.addProperty(p.getKey(), p.getValue());
        }
        return posted;
    }

    /** the account's "gold" item, or 0 gold when it has none */
    JsonObject wallet(String userId) {
        for (JsonElement e : backend.collection("gold")) {
            if (userId.equals(BackendStandIn.str(e.getAsJsonObject(), "user_id", ""))) return e.getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.addProperty("gold", 0);
        return none;
    }

    /** the item bought: the first of the rule's collections ("from") whose "match" field is the id, or without "from" just the id under that name */
    JsonObject find(JsonObject rule, String id) {
        String field = BackendStandIn.str(rule, "match", "id");
        if (!rule.has("from")) {
            JsonObject item = new JsonObject();
            item.addProperty(field, id);
            return item;
        }
        for (JsonElement from : rule.getAsJsonArray("from")) {
            for (JsonElement e : backend.collection(from.getAsString())) {
                if (String.valueOf(id).equals(BackendStandIn.str(e.getAsJsonObject(), field, null))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** in gold: the rule's fixed "gold", 0 when the item's "free" field is 1, or the item's "price" field in its unit ("per" of them to a gold) */
    static int price(JsonObject rule, JsonObject item) {
        if (rule.has("gold")) return rule.get("gold").getAsInt();
        if (rule.has("free") && "1".equals(BackendStandIn.str(item, BackendStandIn.str(rule, "free", ""), "0"))) return 0;
        return (int) (Double.parseDouble(BackendStandIn.str(item, BackendStandIn.str(rule, "price", "price"), "0")) / rule.get("per").getAsInt());
    }
}
