/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the chat client. Easemob's own client runs
 * only as native code against Easemob's servers, so this one talks to the stand-in server named
 * by EMOptions: it signs in there, sends messages there, and asks it for new messages every few
 * hundred milliseconds while signed in. The signed-in user is kept across restarts.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    /** Error code of a request that did not reach the server. */
    public static final int SERVER_NOT_REACHABLE = 300;
    private static final long POLL_INTERVAL_MS = 200;
    private static final EMClient INSTANCE = new EMClient();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private EMOptions options;
    private EMChatManager chatManager = new EMChatManager(this);
    private EMGroupManager groupManager = new EMGroupManager(this);
    private EMPushManager pushManager = new EMPushManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private volatile String currentUser;
    private volatile String chatToken;
    private volatile boolean connected;
    private Thread poller;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for this process; a user signed in before is signed in again. */
    public synchronized void init(Context context, EMOptions options) {
        stopPolling();
        this.context = context.getApplicationContext();
        this.options = options;
        chatManager = new EMChatManager(this);
        groupManager = new EMGroupManager(this);
        pushManager = new EMPushManager(this);
        currentUser = prefs().getString("user", null);
        chatToken = prefs().getString("token", null);
        if (currentUser != null) {
            startPolling();
        }
    }

    public Context getContext() {
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Whether the last request for new messages reached the server. */
    public boolean isConnected() {
        return currentUser != null && connected;
    }

    public void login(String username, String password, EMCallBack callback) {
        executor.execute(() -> {
            try {
                JsonElement token = post("chat/login", "username", username, "password", password);
                synchronized (this) {
                    stopPolling();
                    currentUser = username;
                    chatToken = token.getAsString();
                    prefs().edit().putString("user", username).putString("token", chatToken).apply();
                    startPolling();
                }
                callback.onSuccess();
            } catch (HyphenateException e) {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
        });
    }

    /** Signs out once the messages already being sent have gone. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        try {
            executor.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException e) {
            Thread.currentThread().interrupt();
        }
        signOut(callback);
    }

    private synchronized void signOut(EMCallBack callback) {
        stopPolling();
        chatManager.persist();
        currentUser = null;
        chatToken = null;
        prefs().edit().clear().apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }

    void execute(Runnable task) {
        executor.execute(task);
    }

    private synchronized void startPolling() {
        Thread thread = new Thread(() -> {
            while (poller == Thread.currentThread()) {
                try {
                    List<JsonObject> messages = new ArrayList<>();
                    for (JsonElement json : call("chat/poll").getAsJsonArray()) {
                        messages.add(json.getAsJsonObject());
                    }
                    connected = true;
                    if (!messages.isEmpty()) {
                        chatManager.received(messages);
                    }
                    // A club the user was removed from is reported as it happens.
                    groupManager.loadAllGroups();
                } catch (HyphenateException e) {
                    connected = false;
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "em-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private synchronized void stopPolling() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
        connected = false;
    }

    /** A chat request of the signed-in user. */
    JsonElement call(String path, String... form) throws HyphenateException {
        String[] all = new String[form.length + 4];
        all[0] = "username";
        all[1] = currentUser;
        all[2] = "chat_token";
        all[3] = chatToken;
        System.arraycopy(form, 0, all, 4, form.length);
        return post(path, all);
    }

    private JsonElement post(String path, String... form) throws HyphenateException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] != null) {
                body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
        }
        return exchange(path, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Uploads a file's bytes; returns the URL the server serves them at. */
    String upload(File file) throws HyphenateException {
        try {
            String query = "?dir=chat&name=" + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8);
            return exchange("file/upload" + query, "application/octet-stream", Files.readAllBytes(file.toPath())).getAsString();
        } catch (IOException e) {
            throw new HyphenateException(SERVER_NOT_REACHABLE, e.getMessage());
        }
    }

    private JsonElement exchange(String path, String type, byte[] body) throws HyphenateException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(options.getRestServer() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(answer);
            }
            JsonObject json = JsonParser.parseString(answer.toString(StandardCharsets.UTF_8.name())).getAsJsonObject();
            if (json.get("code").getAsInt() != 1) {
                throw new HyphenateException(json.get("code").getAsInt(), json.get("msg").getAsString());
            }
            return json.get("data");
        } catch (IOException e) {
            throw new HyphenateException(SERVER_NOT_REACHABLE, String.valueOf(e.getMessage()));
        }
    }
}
