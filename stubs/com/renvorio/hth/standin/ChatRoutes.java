/*
 * Stand-in server (see StandInServer): the chat service the chat client stand-in talks to. A
 * user's chat account is "htho.user." + user id. A message goes to the other user of a one-to-one
 * chat, or to every other member of the club whose group it names; it waits in the recipient's
 * queue until the recipient's client asks for new messages, then joins that user's history.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ChatRoutes {
    static final String PREFIX = "htho.user.";
    /** The chat password the server registers every account with. */
    static final String CHAT_PASSWORD = "111111";
    private final StandInServer server;
    private final Map<String, String> chatTokens = new HashMap<>();
    /** Each account's offline-push settings: noDisturb, and the nickname pushes show. */
    private final Map<String, JsonObject> pushConfigs = new HashMap<>();
    /** Messages not yet handed to each account. */
    private final Map<String, List<JsonObject>> pending = new HashMap<>();
    /** Messages each account has sent or been handed, commands left out. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();

    ChatRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("chat/login", req -> {
            String username = req.str("username");
            if (!username.startsWith(PREFIX) || !server.users.containsKey(username.substring(PREFIX.length()))
                    || !CHAT_PASSWORD.equals(req.str("password"))) {
                throw new StandInServer.Fail(204, "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            chatTokens.put(username, token);
            return token;
        });
        server.route("chat/send", req -> {
            String from = account(req);
            JsonObject message = JsonParser.parseString(req.str("message")).getAsJsonObject();
            if (!from.equals(message.get("from").getAsString())) {
                throw new StandInServer.Fail("发送者不符");
            }
            deliver(message, recipients(from, message.get("to").getAsString(), message.get("chatType").getAsString()));
            return message.get("msgId").getAsString();
        });
        server.route("chat/poll", req -> {
            String account = account(req);
            List<JsonObject> messages = pending.remove(account);
            if (messages == null) {
                return new JsonArray();
            }
            for (JsonObject message : messages) {
                if (!"CMD".equals(message.get("type").getAsString())) {
                    history.computeIfAbsent(account, a -> new ArrayList<>()).add(message);
                }
            }
            return StandInServer.array(messages);
        });
        server.route("chat/history", req -> StandInServer.array(history.getOrDefault(account(req), new ArrayList<>())));
        server.route("chat/pushConfig", req -> {
            JsonObject config = pushConfigs.computeIfAbsent(account(req), a -> new JsonObject());
            config.addProperty("noDisturb", Boolean.parseBoolean(req.form.getOrDefault("no_disturb",
                    String.valueOf(config.has("noDisturb") && config.get("noDisturb").getAsBoolean()))));
            if (req.opt("nickname") != null) {
                config.addProperty("nickname", req.opt("nickname"));
            }
            return config;
        });
        server.route("chat/groups", req -> {
            String userId = account(req).substring(PREFIX.length());
            JsonArray groups = new JsonArray();
            for (JsonElement element : server.seed.getAsJsonArray("clubs")) {
                JsonObject club = element.getAsJsonObject();
                if (club.getAsJsonArray("members").contains(new JsonPrimitive(userId))) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", club.get("easemobGroupId").getAsString());
                    group.addProperty("name", club.get("name").getAsString());
                    groups.add(group);
                }
            }
            return groups;
        });
    }

    private String account(StandInServer.Req req) throws StandInServer.Fail {
        String username = req.str("username");
        if (!req.str("chat_token").equals(chatTokens.get(username))) {
            throw new StandInServer.Fail(202, "请重新登录");
        }
        return username;
    }

    /** Who receives a message: the peer of a one-to-one chat, or the club's other members. */
    private List<String> recipients(String from, String to, String chatType) throws StandInServer.Fail {
        List<String> recipients = new ArrayList<>();
        if ("Chat".equals(chatType)) {
            recipients.add(to);
        } else {
            for (JsonElement member : clubOfGroup(to).getAsJsonArray("members")) {
                if (!(PREFIX + member.getAsString()).equals(from)) {
                    recipients.add(PREFIX + member.getAsString());
                }
            }
        }
        return recipients;
    }

    private JsonObject clubOfGroup(String groupId) throws StandInServer.Fail {
        for (JsonElement element : server.seed.getAsJsonArray("clubs")) {
            if (groupId.equals(element.getAsJsonObject().get("easemobGroupId").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(600, "群组不存在");
    }

    private void deliver(JsonObject message, List<String> recipients) {
        if (!"CMD".equals(message.get("type").getAsString())) {
            history.computeIfAbsent(message.get("from").getAsString(), a -> new ArrayList<>()).add(message);
        }
        for (String recipient : recipients) {
            pending.computeIfAbsent(recipient, a -> new ArrayList<>()).add(message);
        }
    }

    /** A text notice from "admin" into the user's system-notification conversation. */
    void systemMessage(String userId, String text, Map<String, String> attributes) {
        message("admin", PREFIX + userId, text, attributes);
    }

    /** A one-to-one text message the server sends on a user's behalf. */
    void message(String from, String to, String text, Map<String, String> attributes) {
        message(from, to, text, attributes, false);
    }

    /** The same, also synced to the sender's own devices when echo is set. */
    void message(String from, String to, String text, Map<String, String> attributes, boolean echo) {
        JsonObject attrs = new JsonObject();
        attributes.forEach(attrs::addProperty);
        deliver(envelope(from, to, "TXT", "Chat", StandInServer.obj("text", text), attrs), echo ? List.of(to, from) : List.of(to));
    }

    /** A command message, such as a call's signal, to a user or a club's group, as the sender's chat client sends it. */
    void command(String from, String to, String action, JsonObject attributes) throws StandInServer.Fail {
        String chatType = to.startsWith(PREFIX) ? "Chat" : "GroupChat";
        deliver(envelope(from, to, "CMD", chatType, StandInServer.obj("action", action), attributes), recipients(from, to, chatType));
    }

    /** A message as the chat endpoints carry it, with a new id and the time now. */
    private static JsonObject envelope(String from, String to, String type, String chatType, JsonObject body, JsonObject attributes) {
        return StandInServer.obj("msgId", UUID.randomUUID().toString(), "from", from, "to", to, "msgTime", System.currentTimeMillis(),
                "type", type, "chatType", chatType, "body", body, "attributes", attributes);
    }
}
