/*
 * Stand-in server (see StandInServer): chat orders ("召唤"). A man posts what he wants to talk
 * about (a chat type and topic, or free text); the order is open for ten minutes and five replies,
 * and shows in every woman's order list until she replies or skips it. A reply reaches him as a
 * chat message from her and makes their talk relation.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OrderRoutes {
    private static final long OPEN_MILLIS = 10 * 60 * 1000;
    private static final int MAX_REPLIES = 5;
    private final StandInServer server;
    /** Orders, newest last, with the women who replied or skipped them. */
    private final List<JsonObject> orders = new ArrayList<>();

    OrderRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("api/getChatTypeList", req -> {
            req.user();
            return server.seed.getAsJsonArray("chatTypes");
        });
        server.route("api/chatOrders", req -> {
            JsonObject me = req.user();
            if (me.get("sex").getAsInt() != 1) {
                throw new StandInServer.Fail("只有男士可以召唤");
            }
            JsonObject latest = latest(me.get("userId").getAsString());
            if (latest != null && open(latest)) {
                throw new StandInServer.Fail("上一个召唤还在进行中");
            }
            String typeName = "";
            String topicName = "";
            for (JsonElement type : server.seed.getAsJsonArray("chatTypes")) {
                if (type.getAsJsonObject().get("chatTypeId").getAsString().equals(req.opt("chat_type_id"))) {
                    typeName = type.getAsJsonObject().get("name").getAsString();
                    for (JsonElement topic : type.getAsJsonObject().getAsJsonArray("chatTopicList")) {
                        if (topic.getAsJsonObject().get("chatTopicId").getAsString().equals(req.opt("chat_topic_id"))) {
                            topicName = topic.getAsJsonObject().get("name").getAsString();
                        }
                    }
                }
            }
            String content = req.form.getOrDefault("content", "");
            if (typeName.isEmpty() && content.trim().isEmpty()) {
                throw new StandInServer.Fail("请选择聊天类型或输入内容");
            }
            if (AccountRoutes.illegal(server, content)) {
                throw new StandInServer.Fail("内容包含违规信息");
            }
            JsonObject order = StandInServer.obj("chatOrderId", server.newId(), "userId", me.get("userId").getAsString(),
                    "chatTypeId", req.opt("chat_type_id"), "chatTypeName", typeName, "chatTopicName", topicName.isEmpty() ? content : topicName,
                    "content", content, "voiceUrl", req.opt("voice_url"), "endTime", System.currentTimeMillis() + OPEN_MILLIS,
                    "replyCount", 0, "done", new JsonArray());
            orders.add(order);
            return bean(order);
        });
        server.route("api/getChatOrder", req -> {
            JsonObject latest = latest(req.user().get("userId").getAsString());
            return latest == null ? null : bean(latest);
        });
        server.route("api/getSummonData", req -> {
            JsonObject me = req.user();
            JsonObject latest = latest(me.get("userId").getAsString());
            JsonObject data = StandInServer.obj("freeCount", 3, "commentList", new JsonArray());
            if (latest != null) {
                data.add("summon", StandInServer.obj("expireTime", latest.get("endTime").getAsLong(),
                        "commentCount", latest.get("replyCount").getAsInt()));
            }
            return data;
        });
        server.route("api/getGirlChatOrder", req -> {
            JsonObject me = req.user();
            JsonArray list = new JsonArray();
            for (int k = orders.size() - 1; k >= 0; k--) {
                JsonObject order = orders.get(k);
                if (open(order) && !order.getAsJsonArray("done").contains(me.get("userId"))) {
                    list.add(bean(order));
                }
            }
            return me.get("sex").getAsInt() == 2 ? list : new JsonArray();
        });
        server.route("api/chatOrderIgnore", req -> {
            order(req.str("chat_order_id")).getAsJsonArray("done").add(req.user().get("userId").getAsString());
            return null;
        });
        server.route("api/chatOrderReply", req -> {
            JsonObject me = req.user();
            JsonObject order = order(req.str("chat_order_id"));
            String myId = me.get("userId").getAsString();
            if (me.get("sex").getAsInt() != 2 || !open(order) || order.getAsJsonArray("done").contains(new JsonPrimitive(myId))) {
                throw new StandInServer.Fail("该召唤已结束");
            }
            int replyType = req.num("reply_type");
            String content = req.form.getOrDefault("content", "");
            if (replyType == 2 && (server.file(content) == null || !content.contains("duration="))) {
                throw new StandInServer.Fail("语音文件不存在");
            }
            if (replyType != 2 && (content.trim().isEmpty() || AccountRoutes.illegal(server, content))) {
                throw new StandInServer.Fail("回复内容不可用");
            }
            order.getAsJsonArray("done").add(myId);
            order.addProperty("replyCount", order.get("replyCount").getAsInt() + 1);
            String manId = order.get("userId").getAsString();
            server.relations.add(StandInServer.pair(myId, manId));
            Map<String, String> attributes = new HashMap<>();
            attributes.put("message_type", replyType == 2 ? "voice" : "text");
            attributes.put("message_content", content);
            attributes.put("message_userinfo", server.box(me).toString());
            server.chat.message(ChatRoutes.PREFIX + myId, ChatRoutes.PREFIX + manId, replyType == 2 ? "[语音]" : content, attributes);
            String photo = req.opt("photo_url");
            if (photo != null && !photo.isEmpty()) {
                attributes.put("message_type", "image?width=0&height=0");
                attributes.put("message_content", photo);
                server.chat.message(ChatRoutes.PREFIX + myId, ChatRoutes.PREFIX + manId, "[图片]", attributes);
            }
            return null;
        });
    }

    private static boolean open(JsonObject order) {
        return order.get("endTime").getAsLong() > System.currentTimeMillis() && order.get("replyCount").getAsInt() < MAX_REPLIES;
    }

    private JsonObject latest(String userId) {
        for (int k = orders.size() - 1; k >= 0; k--) {
            if (userId.equals(orders.get(k).get("userId").getAsString())) {
                return orders.get(k);
            }
        }
        return null;
    }

    private JsonObject order(String id) throws StandInServer.Fail {
        for (JsonObject order : orders) {
            if (id.equals(order.get("chatOrderId").getAsString())) {
                return order;
            }
        }
        throw new StandInServer.Fail("召唤不存在");
    }

    private static JsonObject bean(JsonObject order) {
        JsonObject bean = order.deepCopy();
        bean.remove("done");
        return bean;
    }
}
