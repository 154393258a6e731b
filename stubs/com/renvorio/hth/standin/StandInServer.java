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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The port the app's Constants.BASE_URL names. */
    public static final int PORT = 18765;
    public static final int CODE_OK = 1;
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
    final ChatRoutes chat = new ChatRoutes(this);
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
            users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject().deepCopy());
        }
        new AccountRoutes(this).register();
        new VoiceRoutes(this).register();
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
        return token;
    }

    /** Posts a notice from "admin" into the user's system-notification conversation. */
    public void systemMessage(String userId, String text, Map<String, String> attributes) {
        synchronized (this) {
            chat.systemMessage(userId, text, attributes);
        }
    }

    /** The user as the app's UserData: the user info and the server's per-user records. */
    JsonObject userData(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        String token = tokens.get(user.get("userId").getAsString());
        if (token != null) {
            info.addProperty("token", token);
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        return data;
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
            if (files.containsKey(path)) {
                byte[] bytes = files.get(path);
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
