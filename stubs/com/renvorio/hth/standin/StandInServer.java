/*
 * Stand-in for the app's own server, which can't be had: a small in-memory server on the JDK's
 * com.sun.net.httpserver. It serves the endpoints RetrofitService declares (form posts answered
 * as {code, msg, data}, code 1 for success), the web pages the app opens, and the chat client's
 * message endpoints. Every answer is computed from what it holds and what the request says; its
 * starting data (version record, users, ...) is read from seed.json beside it.
 * Run on its own with: java -cp target/classes com.renvorio.hth.standin.StandInServer
 */
package com.renvorio.hth.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {
    /** The port the app's Constants.BASE_URL names. */
    public static final int PORT = 18765;
    public static final int CODE_OK = 1;
    /** Moments a user may post free each day. */
    static final int FREE_MOMENTS_PER_DAY = 3;
    public static final int CODE_FAIL = 0;
    public static final int CODE_TOKEN_EXPIRED = 401;

    private static StandInServer running;

    final Gson gson = new Gson();
    final JsonObject seed;
    /** Users by id, shaped like the app's UserInfo plus the server's own fields. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The one valid token of each signed-in user. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Uploaded files by the path they are served at. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The SMS code last sent to each mobile number (the SMS service is a sign-in service: kept here). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Moments, newest first, shaped like the app's DynamicData plus the server's own fields. */
    final List<JsonObject> moments = new ArrayList<>();
    /** The moments, newest first (for tests to read). */
    public List<JsonObject> moments() {
        return moments;
    }

    /** Records diamonds a user earned on a day (kind gift, voice, talk or game), as the server's own deals do. */
    public void recordIncome(String userId, java.time.LocalDate day, String kind, java.math.BigDecimal diamond) {
        money.addIncome(userId, day, kind, diamond);
    }

    /** The version record the app checks at start. */
    public JsonObject version() {
        return seed.getAsJsonObject("version");
    }

    /** The reports received (for tests to read). */
    public JsonArray reports() {
        return profiles.reports;
    }

    /** Talk relations, as "smaller id|larger id". */
    final Set<String> relations = ConcurrentHashMap.newKeySet();
    final ChatRoutes chat = new ChatRoutes(this);
    final VoiceRoutes voice = new VoiceRoutes(this);
    final MoneyRoutes money = new MoneyRoutes(this);
    final MomentRoutes momentRoutes = new MomentRoutes(this);
    final ClubRoutes clubs = new ClubRoutes(this);
    final ProfileRoutes profiles = new ProfileRoutes(this);
    final OrderRoutes orders = new OrderRoutes(this);
    private int lastId = 2000;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    /** A request's handling: returns the answer's data, or throws Fail. */
    interface Route {
        Object handle(Req req) throws Fail;
    }

    /** A refused request: its code and message go back to the app. */
    static class Fail extends Exception {
        final int code;

        Fail(String msg) {
            this(CODE_FAIL, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request's form fields (query and body), and its signed-in user where it names one. */
    class Req {
        final Map<String, String> form;
        final byte[] body;

        Req(Map<String, String> form, byte[] body) {
            this.form = form;
            this.body = body;
        }

        String str(String name) throws Fail {
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                throw new Fail("缺少参数" + name);
            }
            return value;
        }

        String opt(String name) {
            return form.get(name);
        }

        int num(String name) throws Fail {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误" + name);
            }
        }

        /** The user named by user_id whose token matches; else the token-expired answer. */
        JsonObject user() throws Fail {
            String userId = form.get("user_id");
            String token = form.get("token");
            if (userId == null || token == null || !token.equals(tokens.get(userId))) {
                throw new Fail(CODE_TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            return users.get(userId);
        }
    }

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userId").getAsString(), withDefaults(user.getAsJsonObject().deepCopy()));
        }
        for (JsonElement pair : seed.getAsJsonArray("relations")) {
            relations.add(pair.getAsString());
        }
        new AccountRoutes(this).register();
        profiles.register();
        momentRoutes.register();
        new SocialRoutes(this).register();
        orders.register();
        clubs.register();
        money.register();
        voice.register();
        chat.register();
        route("file/upload", req -> {
            String path = "files/" + req.str("dir") + "/" + UUID.randomUUID().toString().substring(0, 8) + "_" + req.str("name");
            files.put(path, req.body);
            return "http://127.0.0.1:" + port + "/" + path;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on PORT, or returns the one already running. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(PORT);
        }
        return running;
    }

    /** Stops the running server; its data is gone with it. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Signs the user in: a new token replaces any older one, which then counts as expired. */
    public String signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(userId, token);
        if (users.containsKey(userId)) {
            users.get(userId).addProperty("loginTimestamp", System.currentTimeMillis());
        }
        return token;
    }

    /** Posts a notice from "admin" into the user's system-notification conversation. */
    public void systemMessage(String userId, String text, Map<String, String> attributes) {
        synchronized (this) {
            chat.systemMessage(userId, text, attributes);
        }
    }

    /** Delivers a one-to-one text from one user to another, as that user's chat client would send it. */
    public void chatMessage(String fromUserId, String toUserId, String text, Map<String, String> attributes) {
        synchronized (this) {
            chat.message(ChatRoutes.PREFIX + fromUserId, ChatRoutes.PREFIX + toUserId, text, attributes);
        }
    }

    /** A red packet as the server keeps it (its expireTime, grabs and shares), by id. */
    public JsonObject redPacket(String redpacketId) {
        return clubs.packets.get(redpacketId);
    }

    /**
     * Delivers a command (a call's signal, say) from a user to another user or to a club's group
     * (to: a user id or a group id), as that user's chat client would send it.
     */
    public void chatCommand(String fromUserId, String to, String action, JsonObject attributes) {
        synchronized (this) {
            try {
                chat.command(ChatRoutes.PREFIX + fromUserId, to.startsWith("g") ? to : ChatRoutes.PREFIX + to, action, attributes);
            } catch (Fail e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** The user as the app's UserData: the user info and the server's per-user records. */
    JsonObject userData(JsonObject user) {
        JsonObject info = user.deepCopy();
        for (String own : new String[]{"faceUrl", "faceStatus", "photos", "skillCheckStatus", "summonTypes", "cardNo",
                "realName", "alipayAccount", "accostDay", "accostCount", "accostedTo", "sentTo", "withdrawals", "remarks", "inviterId"}) {
            info.remove(own);
        }
        String token = tokens.get(user.get("userId").getAsString());
        if (token != null) {
            info.addProperty("token", token);
        }
        JsonArray vipMoney = seed.getAsJsonArray("vipMoney");
        int next = Math.min(i(user, "vip"), vipMoney.size() - 1);
        info.addProperty("totalPayMoney", s(user, "totalPayMoney").isEmpty() ? "0" : s(user, "totalPayMoney"));
        info.addProperty("totalConsumeDiamond", String.valueOf(i(user, "totalConsumeDiamond")));
        info.addProperty("nextVipNeedMoney", vipMoney.get(next).getAsInt());
        info.addProperty("nextVipNeedDiamond", vipMoney.get(next).getAsInt() * 12);
        info.addProperty("giftGivenCount", String.valueOf(money.giftCount(user, "from")));
        info.addProperty("giftReceivedCount", String.valueOf(money.giftCount(user, "to")));
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        JsonObject face = new JsonObject();
        face.addProperty("faceUrl", s(user, "faceUrl"));
        face.addProperty("beautyVideo", s(user, "beautyVideo"));
        face.addProperty("beautyCover", s(user, "beautyCover"));
        face.addProperty("status", i(user, "faceStatus"));
        data.add("face", face);
        data.addProperty("isSucBeauty", i(user, "faceStatus") == 2 ? 1 : 0);
        JsonObject skill = new JsonObject();
        skill.addProperty("skillCheckStatus", i(user, "skillCheckStatus"));
        skill.add("summonTypeListOnShelves", user.has("summonTypes") ? user.get("summonTypes").deepCopy() : new JsonArray());
        data.add("skillCheck", skill);
        if (!s(user, "cardNo").isEmpty()) {
            data.add("certification", obj("cardNo", s(user, "cardNo"), "realName", s(user, "realName"),
                    "alipayAccount", s(user, "alipayAccount").isEmpty() ? "null" : s(user, "alipayAccount")));
        }
        for (JsonElement club : seed.getAsJsonArray("clubs")) {
            if (club.getAsJsonObject().getAsJsonArray("members").contains(user.get("userId"))) {
                data.add("club", clubs.view(club.getAsJsonObject(), user));
                break;
            }
        }
        String userId = user.get("userId").getAsString();
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long postedToday = moments.stream().filter(m -> userId.equals(s(m, "userId")) && m.get("createdAt").getAsLong() >= today).count();
        data.addProperty("todayRemainFreeCountOfDynamic", Math.max(0, FREE_MOMENTS_PER_DAY - postedToday));
        data.addProperty("todayRemainFreeCountOfChatOrder", orders.freeOrdersLeft(user.get("userId").getAsString()));
        data.addProperty("todayRemainReplyChatOrderCount", orders.repliesLeft(user.get("userId").getAsString()));
        data.addProperty("todayTotalReplyChatOrderCount", OrderRoutes.REPLIES_PER_DAY);
        data.addProperty("isFirstWithdraw", user.has("withdrawals") ? 0 : 1);
        data.addProperty("todayAccostCount", todaysAccosts(user));
        data.addProperty("todayRemainAccostCount", SocialRoutes.accostAllowance(user) - todaysAccosts(user));
        return data;
    }

    /** The greetings the user has sent today. */
    static int todaysAccosts(JsonObject user) {
        return String.valueOf(java.time.LocalDate.now()).equals(s(user, "accostDay")) ? i(user, "accostCount") : 0;
    }

    /** The fields a user record always has; empty texts are the literal "null", as the app expects. */
    static JsonObject withDefaults(JsonObject user) {
        if (!user.has("uniqueCode")) {
            // The number shown as the user's ID: one per user id.
            user.addProperty("uniqueCode", String.valueOf(100000 + Long.parseLong(user.get("userId").getAsString())));
        }
        for (String text : new String[]{"voiceIntroduce", "remark", "sign", "cityName", "background"}) {
            if (!user.has(text)) {
                user.addProperty(text, "null");
            }
        }
        for (String number : new String[]{"isAvi", "isVoiceOpen"}) {
            if (!user.has(number)) {
                user.addProperty(number, 1);
            }
        }
        if (!user.has("selfTagList")) {
            user.add("selfTagList", new JsonArray());
            user.add("interestTagList", new JsonArray());
        }
        return user;
    }

    /** A user as others see them inside lists (no token, no private records). */
    JsonObject box(JsonObject user) {
        JsonObject box = new JsonObject();
        for (String field : new String[]{"userId", "nickname", "avatar", "sex", "vip", "charmLevel", "charmValue", "cityName",
                "sign", "voiceIntroduce", "voicePrice", "isAvi", "isHideIdentity", "isHideOnline", "beautyVideo", "beautyCover",
                "background", "isCommunityCertification", "loginTimestamp"}) {
            if (user.has(field)) {
                box.add(field, user.get(field).deepCopy());
            }
        }
        return box;
    }

    /** As box, with the remark name the viewer gave the user ("null" for none). */
    JsonObject box(JsonObject user, String viewerId) {
        JsonObject box = box(user);
        box.addProperty("remark", remark(users.get(viewerId), s(user, "userId")));
        return box;
    }

    /** The remark name the viewer gave the user, or "null" for none. */
    static String remark(JsonObject viewer, String userId) {
        JsonObject remarks = viewer.has("remarks") ? viewer.getAsJsonObject("remarks") : new JsonObject();
        return remarks.has(userId) ? remarks.get(userId).getAsString() : "null";
    }

    /** The club's record, which its owner's settings (open days, white list) change. */
    public JsonObject club(int clubId) {
        try {
            return clubs.club(clubId);
        } catch (Fail fail) {
            throw new IllegalArgumentException(fail.getMessage());
        }
    }

    /** The user with this id, or a refusal. */
    JsonObject user(String userId) throws Fail {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            Object v = pairs[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[k], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[k], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) pairs[k], String.valueOf(v));
            }
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public boolean related(String a, String b) {
        return relations.contains(pair(a, b));
    }

    /** Moves diamonds: a negative change below the balance is refused with "心心不足". */
    static void addDiamonds(JsonObject user, BigDecimal change) throws Fail {
        BigDecimal now = new BigDecimal(s(user, "assetDiamond").isEmpty() ? "0" : s(user, "assetDiamond")).add(change);
        if (now.signum() < 0) {
            throw new Fail("心心不足");
        }
        user.addProperty("assetDiamond", now.stripTrailingZeros().toPlainString());
    }

    /** The bytes of a file this server holds at the URL, or null. */
    byte[] file(String url) {
        int at = url == null ? -1 : url.indexOf("/files/");
        return at < 0 ? null : files.get(url.substring(at + 1).split("\\?")[0]);
    }

    /** Whether the URL is a picture this server holds (PNG or JPEG). */
    boolean isPicture(String url) {
        byte[] bytes = file(url);
        return bytes != null && bytes.length > 4 && ((bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P'
                || (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8);
    }

    /**
     * A style of a stored picture, as an image host serves "picture!style": "small_375" fits it in
     * 375 pixels, "blur" blurs it. Null for another style, or a file that is no picture.
     */
    private byte[] styled(String path) {
        int at = path.lastIndexOf('!');
        byte[] original = at < 0 ? null : files.get(path.substring(0, at));
        String style = at < 0 ? "" : path.substring(at + 1);
        if (original == null || !(style.equals("small_375") || style.equals("blur"))) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(original));
            if (image == null) {
                return null;
            }
            int scale = style.equals("blur") ? 16 : Math.max(1, (Math.max(image.getWidth(), image.getHeight()) + 374) / 375);
            BufferedImage copy = resize(image, Math.max(1, image.getWidth() / scale), Math.max(1, image.getHeight() / scale));
            if (style.equals("blur")) {
                // Shrunk, then stretched back smoothly: the detail is gone.
                copy = resize(copy, image.getWidth(), image.getHeight());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(copy, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static BufferedImage resize(BufferedImage image, int width, int height) {
        BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = copy.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        return copy;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            byte[] bytes = files.containsKey(path) ? files.get(path) : styled(path);
            if (bytes != null) {
                String fileType = URLConnection.guessContentTypeFromName(path);
                exchange.getResponseHeaders().set("Content-Type", fileType == null ? "application/octet-stream" : fileType);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            if (path.startsWith("web/")) {
                send(exchange, 200, "text/html; charset=utf-8", WebPages.page(this, path.substring(4), form));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", "no such endpoint");
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(new Req(form, body));
                }
                answer.addProperty("code", CODE_OK);
                answer.addProperty("msg", "success");
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Fail fail) {
                answer.addProperty("code", fail.code);
                answer.addProperty("msg", fail.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
