// Stand-in for the app's API server (the vendor's server cannot be had): serves every endpoint of
// com.alvania.base.service.ServiceDriveApi on 127.0.0.1, POST JSON in, {code, msg, data} out (code
// 0 = OkHttpMachine.SUCCESS_CODE), with the error codes the app handles. State is kept in memory;
// nodes, protocols, products, flow allowances and the address table come from
// stubs/api-server-data.json. Runs in-process (new ApiServer().start(port)) or as its own process
// (main: prints the port). A reported purchase gives VIP time only when the Google Play Billing
// stand-in holds it (BillingClient.holds); as its own process the server shares no Play account,
// so there every reported purchase is refused. Needs the JDK, gson and the Play stand-in.
package standin;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static final String DATA = "stubs/api-server-data.json";
    static final int NO_TOKEN = 400112, BAD_TOKEN = 400113, TOKEN_EXPIRED = 400114, BAD_REQUEST = 400100,
            WRONG_PASSWORD = 700011, EMAIL_EXISTS = 700012, EMAIL_UNKNOWN = 700013, NEEDS_PAYMENT = 700014,
            NODE_OFFLINE = 810100, NODE_FULL = 810101;
    private static final long DAY = 86_400_000L;

    private final Clock clock;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> deviceUsers = new HashMap<>();
    private final Map<String, User> emailUsers = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private int userCount, orderCount;
    private HttpServer http;

    static class User {
        String id, nickname, email, salt, passwordHash, appsflyerUid, fcmToken, flowDay;
        long vipExpire;
        int protocolId = -1, wireguardSuccesses;
        double usedMb;
        boolean signed;
        final List<JsonElement> reports = new ArrayList<>();
    }

    static class Token {
        final User user;
        final long expires;

        Token(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    static class Order {
        User user;
        String status = "open", sku, payOrderId;
    }

    static class Session {
        User user;
        String host, port, password;
        long meteredFrom;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public ApiServer() throws IOException {
        this(Clock.systemUTC());
    }

    /** The clock decides token expiry, VIP expiry, the flow day and metering. */
    public ApiServer(Clock clock) throws IOException {
        this.clock = clock;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** What the server keeps for a user (for tests): email, vipExpire, fcmToken, appsflyerUid, wireguardSuccesses, reports. */
    public synchronized JsonObject account(String userId) {
        List<User> all = new ArrayList<>(deviceUsers.values());
        all.addAll(emailUsers.values());
        for (User u : all) {
            if (!u.id.equals(userId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("email", u.email);
            o.addProperty("vipExpire", u.vipExpire);
            o.addProperty("fcmToken", u.fcmToken);
            o.addProperty("appsflyerUid", u.appsflyerUid);
            o.addProperty("wireguardSuccesses", u.wireguardSuccesses);
            JsonArray reports = new JsonArray();
            u.reports.forEach(reports::add);
            o.add("reports", reports);
            return o;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new IllegalStateException("POST only");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonElement result;
            synchronized (this) {
                result = route(ex.getRequestURI().getPath(), req, ex.getRequestHeaders().getFirst("token"),
                        ex.getRemoteAddress().getAddress().getHostAddress());
            }
            if (result == null) {
                status = 404;
                reply.addProperty("code", BAD_REQUEST);
                reply.addProperty("msg", "no such endpoint");
            } else {
                reply.addProperty("code", 0);
                reply.addProperty("msg", "success");
                reply.add("data", result);
            }
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", BAD_REQUEST);
            reply.addProperty("msg", "bad request: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement route(String path, JsonObject req, String token, String remote) {
        switch (path) {
            case "/api/v1/user/token": return anonymousToken(req);
            case "/api/v1/user/address": return address(remote);
        }
        User u = authorise(token);
        switch (path) {
            case "/api/v1/user/email/register": return register(u, req);
            case "/api/v1/user/email/login": return login(req);
            case "/api/v1/user/email/logout": tokens.remove(token); return new JsonObject();
            case "/api/v1/user/info": return userInfo(u);
            case "/api/v1/user/fcm/token": u.fcmToken = text(req, "fcm_token"); return new JsonObject();
            case "/api/v1/report/behavior": return report(u, req);
            case "/api/v1/protocol/list": return protocols(u);
            case "/api/v1/protocol/select": return selectProtocol(u, req);
            case "/api/v1/node/country/list": return countries();
            case "/api/v1/node/connect": return connect(u, req);
            case "/api/v1/node/disconnect": return disconnect(u, req);
            case "/api/v1/node/wireguard/success": u.wireguardSuccesses++; return new JsonObject();
            case "/api/v1/pay/products": return products();
            case "/api/v1/pay/order/create": return createOrder(u);
            case "/api/v1/pay/order/cancel": return cancelOrder(u, req);
            case "/api/v1/pay/result": return payResult(u, req);
            case "/api/v1/flow/detail": return flowDetail(u);
            case "/api/v1/flow/receive": return flowReceive(u);
            case "/api/v1/flow/remain": return flowRemain(u);
            default: return null;
        }
    }

    // ---- users and tokens

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject o, String key) {
        String v = text(o, key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(BAD_REQUEST, key + " is required");
        return v.trim();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(100000 + ++userCount);
        u.nickname = "user" + u.id;
        return u;
    }

    private String issue(User u) {
        String t = hex(24);
        tokens.put(t, new Token(u, clock.millis() + data.get("tokenTtlHours").getAsLong() * 3_600_000L));
        return t;
    }

    private User authorise(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(NO_TOKEN, "token required");
        Token t = tokens.get(token);
        if (t == null) throw new ApiError(BAD_TOKEN, "token invalid");
        if (t.expires <= clock.millis()) throw new ApiError(TOKEN_EXPIRED, "token expired");
        return t.user;
    }

    private boolean vip(User u) {
        return u.vipExpire > clock.millis();
    }

    private JsonObject anonymousToken(JsonObject req) {
        User u = deviceUsers.computeIfAbsent(required(req, "open_user_id"), d -> newUser());
        u.appsflyerUid = text(req, "appsflyer_uid");
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", issue(u));
        o.addProperty("vipStatus", vip(u) ? 1 : 0);
        o.addProperty("nickname", u.nickname);
        o.addProperty("userId", u.id);
        return o;
    }

    private String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject emailAccount(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", issue(u));
        o.addProperty("vipStatus", vip(u) ? 1 : 0);
        o.addProperty("expiryTimeMillis", u.vipExpire);
        o.addProperty("email", u.email);
        o.addProperty("userId", u.id);
        o.addProperty("nickname", u.nickname);
        return o;
    }

    /** An anonymous caller's account (with its VIP) takes the email; a signed-in caller gets a new account. */
    private JsonObject register(User caller, JsonObject req) {
        String email = required(req, "email").toLowerCase();
        String password = required(req, "password");
        if (!email.contains("@")) throw new ApiError(BAD_REQUEST, "invalid email");
        if (emailUsers.containsKey(email)) throw new ApiError(EMAIL_EXISTS, "email already registered");
        User u = caller.email == null ? caller : newUser();
        deviceUsers.values().remove(u);
        u.email = email;
        u.salt = hex(8);
        u.passwordHash = hash(u.salt, password);
        emailUsers.put(email, u);
        return emailAccount(u);
    }

    private JsonObject login(JsonObject req) {
        User u = emailUsers.get(required(req, "email").toLowerCase());
        if (u == null) throw new ApiError(EMAIL_UNKNOWN, "this email is not registered");
        if (!u.passwordHash.equals(hash(u.salt, required(req, "password")))) throw new ApiError(WRONG_PASSWORD, "wrong email or password");
        return emailAccount(u);
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("vipStatus", vip(u) ? 1 : 0);
        o.addProperty("expiryTimeMillis", u.vipExpire);
        o.addProperty("userId", u.id);
        return o;
    }

    private JsonObject address(String remote) {
        JsonObject o = new JsonObject();
        for (JsonElement g : data.getAsJsonArray("geo")) {
            if (remote.startsWith(text(g.getAsJsonObject(), "prefix"))) {
                o.addProperty("country", text(g.getAsJsonObject(), "country"));
                break;
            }
        }
        return o;
    }

    private JsonObject report(User u, JsonObject req) {
        JsonElement list = req.get("data");
        if (list == null || !list.isJsonArray()) throw new ApiError(BAD_REQUEST, "data must be a list");
        list.getAsJsonArray().forEach(u.reports::add);
        return new JsonObject();
    }

    // ---- protocols and nodes

    private JsonArray protocols(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("protocols")) {
            JsonObject o = p.getAsJsonObject().deepCopy();
            o.addProperty("selectStatus", o.get("protocolId").getAsInt() == u.protocolId ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    private JsonObject selectProtocol(User u, JsonObject req) {
        int id = Integer.parseInt(required(req, "protocol_id"));
        for (JsonElement p : data.getAsJsonArray("protocols")) {
            if (p.getAsJsonObject().get("protocolId").getAsInt() == id) {
                u.protocolId = id;
                return new JsonObject();
            }
        }
        throw new ApiError(BAD_REQUEST, "unknown protocol " + id);
    }

    private static String firstProtocol(JsonObject node) {
        return node.getAsJsonObject("ports").keySet().iterator().next();
    }

    private JsonArray countries() {
        JsonArray list = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("nodes")) {
            JsonObject node = n.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"webId", "appNodeId", "smartType", "listType", "title", "subtitle", "countryCode", "host"}) o.add(k, node.get(k));
            o.addProperty("groupname", "");
            o.addProperty("groupShow", false);
            String channel = firstProtocol(node);
            o.addProperty("channelType", Integer.parseInt(channel));
            o.addProperty("port", text(node.getAsJsonObject("ports"), channel));
            o.addProperty("timeOut", 0);
            list.add(o);
        }
        return list;
    }

    private JsonObject connect(User u, JsonObject req) {
        long requestTime = clock.millis();
        JsonObject node = null;
        for (JsonElement n : data.getAsJsonArray("nodes")) {
            if (n.getAsJsonObject().get("appNodeId").getAsString().equals(text(req, "app_node_id"))) node = n.getAsJsonObject();
        }
        if (node == null) throw new ApiError(NODE_OFFLINE, "node offline");
        boolean vip = vip(u);
        if (node.get("listType").getAsInt() != 0 && !vip) throw new ApiError(NEEDS_PAYMENT, "premium node needs a subscription");
        closeSessions(u, null, null, null);
        if (!vip && remainingMb(u) <= 0) throw new ApiError(NEEDS_PAYMENT, "no free data left today");
        String host = text(node, "host");
        long open = sessions.stream().filter(s -> s.host.equals(host)).count();
        if (open >= node.get("maxConnections").getAsInt()) throw new ApiError(NODE_FULL, "node connection limit reached");
        JsonObject ports = node.getAsJsonObject("ports");
        String channel = ports.has(String.valueOf(u.protocolId)) ? String.valueOf(u.protocolId) : firstProtocol(node);
        Session s = new Session();
        s.user = u;
        s.host = host;
        s.port = text(ports, channel);
        byte[] key = new byte[32];
        random.nextBytes(key);
        s.password = channel.equals("1") ? Base64.getEncoder().encodeToString(key) : hex(12);
        s.meteredFrom = clock.millis();
        sessions.add(s);
        JsonObject o = new JsonObject();
        o.addProperty("remotePassword", s.password);
        o.addProperty("expiryTimeMillis", u.vipExpire);
        o.addProperty("vipStatus", vip ? 1 : 0);
        o.addProperty("psk", hex(16));
        o.addProperty("remoteHost", host);
        o.addProperty("remotePort", s.port);
        o.addProperty("publicIp", host);
        o.addProperty("channelType", Integer.parseInt(channel));
        o.addProperty("servertime", clock.millis());
        o.addProperty("requesttime", requestTime);
        o.addProperty("protocol", u.protocolId);
        o.add("retryCount", req.get("retry_count"));
        return o;
    }

    private JsonObject disconnect(User u, JsonObject req) {
        closeSessions(u, text(req, "remote_host"), text(req, "remote_port"), text(req, "remote_password"));
        return new JsonObject();
    }

    /** Ends the user's sessions that match the given host/port/password (null matches any), metering them first. */
    private void closeSessions(User u, String host, String port, String password) {
        meter(u);
        sessions.removeIf(s -> s.user == u && (host == null || host.equals(s.host))
                && (port == null || port.equals(s.port)) && (password == null || password.equals(s.password)));
    }

    // ---- flow (free data): a daily allowance plus one claimable card a day; free users' open
    // sessions use it up at the data file's rate per minute

    private JsonObject flow() {
        return data.getAsJsonObject("flow");
    }

    private void meter(User u) {
        String today = LocalDate.now(clock).toString();
        long dayStart = LocalDate.now(clock).toEpochDay() * DAY;
        if (!today.equals(u.flowDay)) {
            u.flowDay = today;
            u.usedMb = 0;
            u.signed = false;
        }
        boolean vip = vip(u);
        for (Session s : sessions) {
            if (s.user != u) continue;
            long from = Math.max(s.meteredFrom, dayStart);
            if (!vip) u.usedMb += (clock.millis() - from) / 60000.0 * flow().get("meterMbPerMinute").getAsDouble();
            s.meteredFrom = clock.millis();
        }
    }

    private int signflow() {
        return flow().getAsJsonArray("signFlowList").get(0).getAsInt();
    }

    private int remainingMb(User u) {
        meter(u);
        int total = flow().get("initflow").getAsInt() + (u.signed ? signflow() : 0);
        return (int) Math.max(0, Math.ceil(total - u.usedMb));
    }

    private JsonObject flowDetail(User u) {
        int remaining = remainingMb(u);
        JsonObject o = new JsonObject();
        o.addProperty("cardnum", flow().getAsJsonArray("signFlowList").size());
        o.addProperty("sign", u.signed ? 1 : 0);
        o.add("signFlowList", flow().get("signFlowList"));
        o.add("initflow", flow().get("initflow"));
        o.addProperty("signflow", signflow());
        o.addProperty("flow", remaining);
        o.add("warningflow", flow().get("warningflow"));
        return o;
    }

    private JsonObject flowReceive(User u) {
        meter(u);
        if (u.signed) throw new ApiError(BAD_REQUEST, "today's data was already received");
        u.signed = true;
        JsonObject o = new JsonObject();
        o.addProperty("sign", 1);
        o.add("initflow", flow().get("initflow"));
        o.addProperty("signflow", signflow());
        return o;
    }

    private JsonObject flowRemain(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("flow", remainingMb(u));
        return o;
    }

    // ---- products and orders

    private JsonObject product(String sku) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("thirdPartyId").getAsString().equals(sku)) return p.getAsJsonObject();
        }
        return null;
    }

    private JsonArray products() {
        JsonArray list = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (!p.getAsJsonObject().get("shown").getAsBoolean()) continue;
            JsonObject o = p.getAsJsonObject().deepCopy();
            o.remove("days");
            o.remove("shown");
            o.addProperty("check", false);
            list.add(o);
        }
        return list;
    }

    private JsonObject createOrder(User u) {
        Order order = new Order();
        order.user = u;
        String id = "AO" + LocalDate.now(clock).toString().replace("-", "") + (1000 + ++orderCount);
        orders.put(id, order);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        return o;
    }

    private Order order(User u, JsonObject req) {
        Order order = orders.get(required(req, "order_id"));
        if (order == null || order.user != u) throw new ApiError(BAD_REQUEST, "no such order");
        return order;
    }

    private JsonObject cancelOrder(User u, JsonObject req) {
        Order order = order(u, req);
        if (!order.status.equals("open")) throw new ApiError(BAD_REQUEST, "order is " + order.status);
        order.status = "cancelled";
        order.sku = text(req, "sku");
        order.payOrderId = text(req, "pay_order_id");
        return new JsonObject();
    }

    private JsonObject payResult(User u, JsonObject req) {
        Order order = order(u, req);
        JsonObject purchase = req.get("purchase") != null && req.get("purchase").isJsonObject() ? req.getAsJsonObject("purchase") : null;
        JsonArray skus = purchase == null || !purchase.has("skus") ? new JsonArray() : purchase.getAsJsonArray("skus");
        String sku = skus.size() > 0 ? skus.get(0).getAsString() : null;
        String payOrderId = required(purchase, "orderId");
        if (req.get("code") == null || req.get("code").getAsInt() != 0) throw new ApiError(BAD_REQUEST, "purchase not completed");
        JsonObject product = product(sku);
        if (product == null) throw new ApiError(BAD_REQUEST, "not a listed product: " + sku);
        if (!BillingClient.holds(payOrderId, sku)) throw new ApiError(BAD_REQUEST, "purchase not found on Google Play");
        if (order.status.equals("paid") && payOrderId.equals(order.payOrderId)) return payData(u);
        // a cancelled order is bought again (the offer page keeps its order id after a cancel)
        if (order.status.equals("paid")) throw new ApiError(BAD_REQUEST, "order is " + order.status);
        for (Order other : orders.values()) {
            if (payOrderId.equals(other.payOrderId) && other.status.equals("paid")) throw new ApiError(BAD_REQUEST, "purchase already used");
        }
        meter(u);
        order.status = "paid";
        order.sku = sku;
        order.payOrderId = payOrderId;
        u.vipExpire = Math.max(clock.millis(), u.vipExpire) + product.get("days").getAsLong() * DAY;
        return payData(u);
    }

    private JsonObject payData(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("vipStatus", vip(u) ? 1 : 0);
        o.addProperty("vipExpire", u.vipExpire);
        return o;
    }
}
