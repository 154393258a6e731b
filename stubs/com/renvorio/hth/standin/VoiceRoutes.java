/*
 * Stand-in server (see StandInServer): paid voice calls. A call's order is opened when it starts
 * and settled when it ends: each started minute costs the callee's voicePrice, taken from the
 * caller and given to the callee.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

class VoiceRoutes {
    static final int TYPE_START = 1;
    static final int TYPE_END = 2;
    private final StandInServer server;
    /** Calls by order number: caller, callee, start time and state. */
    final Map<String, JsonObject> orders = new HashMap<>();

    VoiceRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("voice/updateVoiceCall", req -> {
            JsonObject caller = req.user();
            JsonObject callee = server.users.get(req.str("target_id"));
            if (callee == null) {
                throw new StandInServer.Fail("用户不存在");
            }
            String orderNum = req.str("order_num");
            BigDecimal price = new BigDecimal(callee.get("voicePrice").getAsString());
            int type = req.num("type");
            if (type == TYPE_START) {
                if (orders.containsKey(orderNum)) {
                    throw new StandInServer.Fail("订单已存在");
                }
                if (diamonds(caller).compareTo(price) < 0) {
                    throw new StandInServer.Fail("心心不足");
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderNum", orderNum);
                order.addProperty("userId", caller.get("userId").getAsString());
                order.addProperty("targetId", callee.get("userId").getAsString());
                order.addProperty("startTime", System.currentTimeMillis());
                order.addProperty("status", 1);
                orders.put(orderNum, order);
                return voiceData(order, caller, 0, BigDecimal.ZERO);
            }
            if (type != TYPE_END) {
                throw new StandInServer.Fail("订单不存在");
            }
            return end(caller, orderNum);
        });
        server.route("voice/getVoicesInProcess", req -> {
            String userId = req.user().get("userId").getAsString();
            for (JsonObject order : orders.values()) {
                if (order.get("status").getAsInt() == 1 && (order.get("userId").getAsString().equals(userId)
                        || order.get("targetId").getAsString().equals(userId))) {
                    return order;
                }
            }
            throw new StandInServer.Fail("没有进行中的通话");
        });
    }

    /** Settles the caller's call: each started minute at the callee's price, what the caller still has at most. */
    JsonObject end(JsonObject caller, String orderNum) throws StandInServer.Fail {
        JsonObject order = orders.get(orderNum);
        if (order == null || order.get("status").getAsInt() != 1
                || !order.get("userId").getAsString().equals(caller.get("userId").getAsString())) {
            throw new StandInServer.Fail("订单不存在");
        }
        JsonObject callee = server.user(order.get("targetId").getAsString());
        BigDecimal price = new BigDecimal(callee.get("voicePrice").getAsString());
        long millis = System.currentTimeMillis() - order.get("startTime").getAsLong();
        int minutes = (int) Math.max(1, (millis + 59_999) / 60_000);
        BigDecimal cost = price.multiply(BigDecimal.valueOf(minutes)).min(diamonds(caller));
        setDiamonds(caller, diamonds(caller).subtract(cost));
        setDiamonds(callee, diamonds(callee).add(cost));
        server.money.addIncome(callee.get("userId").getAsString(), java.time.LocalDate.now(), MoneyRoutes.VOICE, cost);
        order.addProperty("status", 2);
        return voiceData(order, caller, minutes, cost);
    }

    private static JsonObject voiceData(JsonObject order, JsonObject caller, int minutes, BigDecimal cost) {
        JsonObject data = new JsonObject();
        data.addProperty("orderNum", order.get("orderNum").getAsString());
        data.addProperty("minutes", minutes);
        data.addProperty("diamond", cost.toPlainString());
        data.addProperty("assetDiamond", caller.get("assetDiamond").getAsString());
        return data;
    }

    static BigDecimal diamonds(JsonObject user) {
        return new BigDecimal(user.get("assetDiamond").getAsString());
    }

    static void setDiamonds(JsonObject user, BigDecimal diamonds) {
        user.addProperty("assetDiamond", diamonds.toPlainString());
    }
}
