/*
 * Stand-in server (see StandInServer): chat orders ("召唤"). A man posts what he wants to talk
 * about (a chat type and topic, or free text); three a day are free, then each costs six
 * diamonds. The order is open for ten minutes and five replies, and shows in every woman's order
 * list until she replies or skips it. A reply makes their talk relation (the reply itself reaches
 * him as her chat message).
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
    /** Replies each woman sent, by "user id|day". */
    private final Map<String, int[]> replies = new HashMap<>();
    static final int FREE_ORDERS = 3;
    static final int REPLIES_PER_DAY = 20;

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
            if (freeOrdersLeft(me.get("userId").getAsString()) == 0) {
                StandInServer.addDiamonds(me, java.math.BigDecimal.valueOf(-6));
            }
            if (typeName.isEmpty() && content.trim().isEmpty()) {
                throw new StandInServer.Fail("请选择聊天类型或输入内容");
            }
            if (AccountRoutes.illegal(server, content)) {
                throw new StandInServer.Fail("内容包含违规信息");
            }
            JsonObject order = StandInServer.obj("chatOrderId", server.newId(), "userId", me.get("userId").getAsString(),
                    "chatTypeId", req.opt("chat_type_id"), "chatTypeName", typeName, "chatTopicName", topicName.isEmpty() ? content : topicName,
                    "content", content, "voiceUrl", req.opt("voice_url"), "endTime", System.currentTimeMillis() + OPEN_MILLIS,
                    "replyCount", 0, "day", java.time.LocalDate.now().toString(), "done", new JsonArray());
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
            JsonObject data = StandInServer.obj("freeCount", freeOrdersLeft(me.get("userId").getAsString()), "commentList", new JsonArray());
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
            if (content.trim().isEmpty() || AccountRoutes.illegal(server, content)) {
                throw new StandInServer.Fail("回复内容不可用");
            }
            order.getAsJsonArray("done").add(myId);
            order.addProperty("replyCount", order.get("replyCount").getAsInt() + 1);
            replies.computeIfAbsent(myId + "|" + java.time.LocalDate.now(), k -> new int[1])[0]++;
            server.relations.add(StandInServer.pair(myId, order.get("userId").getAsString()));
            return null;
        });
    }

    /** The free orders the man has left today. */
    int freeOrdersLeft(String userId) {
        long today = orders.stream().filter(o -> userId.equals(o.get("userId").getAsString())
                && java.time.LocalDate.now().toString().equals(o.get("day").getAsString())).count();
        return (int) Math.max(0, FREE_ORDERS - today);
    }

    /** The replies the woman may still send today. */
    int repliesLeft(String userId) {
        int[] sent = replies.get(userId + "|" + java.time.LocalDate.now());
        return REPLIES_PER_DAY - (sent == null ? 0 : sent[0]);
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
        bean.remove("day");
        return bean;
    }
}
