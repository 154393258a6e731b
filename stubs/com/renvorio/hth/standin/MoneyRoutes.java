/*
 * Stand-in server (see StandInServer): diamonds. Gift templates and gifts (the sender pays the
 * template's diamonds times the count, the receiver gets them and as much charm; a lucky gift
 * gives a tenth back), the gift wall, recharge orders (credited only once the app reports the
 * order paid), the income every user earns by day and kind, and the ranks computed from it.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MoneyRoutes {
    /** Income kinds. */
    static final String GIFT = "gift", VOICE = "voice", TALK = "talk", GAME = "game";
    private final StandInServer server;
    /** Gifts sent: from, to, template, count. */
    final List<JsonObject> gifts = new ArrayList<>();
    /** Income earned: user, day, kind, diamonds. */
    final List<JsonObject> incomes = new ArrayList<>();
    /** Recharge orders by id. */
    final Map<String, JsonObject> orders = new HashMap<>();

    MoneyRoutes(StandInServer server) {
        this.server = server;
    }

    /** Records diamonds a user earned on a day. */
    public void addIncome(String userId, LocalDate day, String kind, BigDecimal diamond) {
        incomes.add(StandInServer.obj("userId", userId, "day", day.toString(), "kind", kind, "diamond", diamond.toPlainString()));
    }

    /** The gifts the user sent (side "from") or received (side "to"), each counted as many times as it was given. */
    int giftCount(JsonObject user, String side) {
        return gifts.stream().filter(gift -> StandInServer.s(gift, side).equals(StandInServer.s(user, "userId"))).mapToInt(gift -> gift.get("count").getAsInt()).sum();
    }

    /** Pays diamonds from one user to another as income of a kind; the receiver's charm rises as much. */
    void pay(JsonObject from, JsonObject to, BigDecimal diamond, String kind) throws StandInServer.Fail {
        StandInServer.addDiamonds(from, diamond.negate());
        from.addProperty("totalConsumeDiamond", StandInServer.i(from, "totalConsumeDiamond") + diamond.intValue());
        StandInServer.addDiamonds(to, diamond);
        to.addProperty("charmValue", StandInServer.i(to, "charmValue") + diamond.intValue());
        addIncome(to.get("userId").getAsString(), LocalDate.now(), kind, diamond);
    }

    void register() {
        server.route("api/loadGiftTemplates", req -> {
            req.user();
            JsonArray talk = new JsonArray();
            JsonArray dynamic = new JsonArray();
            for (JsonElement gift : server.seed.getAsJsonArray("gifts")) {
                String kind = gift.getAsJsonObject().get("kind").getAsString();
                if (!"dynamic".equals(kind)) {
                    talk.add(gift);
                }
                if (!"talk".equals(kind)) {
                    dynamic.add(gift);
                }
            }
            return StandInServer.obj("talkGiftTempList", talk, "dynamicGiftTempList", dynamic);
        });
        server.route("api/sendGift", req -> {
            JsonObject me = req.user();
            JsonObject to = server.user(req.str("target_user_id"));
            if (me == to) {
                throw new StandInServer.Fail("不能给自己送礼");
            }
            JsonObject template = template(req.num("gift_template_id"));
            int count = req.num("count");
            if (count < 1) {
                throw new StandInServer.Fail("数量有误");
            }
            BigDecimal cost = template.get("diamond").getAsBigDecimal().multiply(BigDecimal.valueOf(count));
            int targetType = req.num("target_type");
            JsonObject target = targetType == 2 ? server.momentRoutes.moment(req.str("target_id"))
                    : targetType == 3 ? server.momentRoutes.comment(req.str("target_id")) : null;
            pay(me, to, cost, GIFT);
            String myId = me.get("userId").getAsString();
            if (target != null) {
                target.addProperty("receiveDiamond", new BigDecimal(StandInServer.s(target, "receiveDiamond")).add(cost).toPlainString());
                target.addProperty("rewardCount", StandInServer.i(target, "rewardCount") + 1);
                if (!target.getAsJsonArray("giftFrom").contains(new JsonPrimitive(myId))) {
                    target.getAsJsonArray("giftFrom").add(myId);
                }
            }
            gifts.add(StandInServer.obj("from", myId, "to", to.get("userId").getAsString(),
                    "giftTemplateId", template.get("giftTemplateId").getAsInt(), "count", count));
            if (target == null && req.num("is_chat") == 1) {
                JsonObject gift = StandInServer.obj("gift_url", StandInServer.s(template, "logo"), "gift_name", StandInServer.s(template, "name"),
                        "gift_diamond", cost.toPlainString(), "cartoonUrl", StandInServer.s(template, "cartoonUrl"),
                        "count", String.valueOf(count), "labelUrl", StandInServer.s(template, "labelUrl"));
                Map<String, String> attributes = new HashMap<>();
                attributes.put("message_type", "gift");
                attributes.put("message_content", gift.toString());
                attributes.put("message_userinfo", server.box(me).toString());
                server.chat.message(ChatRoutes.PREFIX + myId, ChatRoutes.PREFIX + to.get("userId").getAsString(),
                        "[礼物]", attributes, true);
            }
            JsonObject result = new JsonObject();
            if (target != null) {
                // A gift to a moment or a comment shows among its comments.
                JsonObject gift = StandInServer.obj("giftName", StandInServer.s(template, "name"), "giftCount", String.valueOf(count),
                        "diamond", cost.intValue(), "isBlind", StandInServer.i(template, "isBlind"));
                result.add("comment", server.momentRoutes.addComment(me, targetType == 2 ? 1 : 2, req.str("target_id"), gift.toString(), 3, null));
            }
            if (StandInServer.i(template, "isLuck") == 1) {
                BigDecimal back = cost.divide(BigDecimal.TEN);
                StandInServer.addDiamonds(me, back);
                result.addProperty("luckRate", "0.1");
                result.addProperty("luckDiamond", back.stripTrailingZeros().toPlainString());
            }
            return result;
        });
        server.route("api/giftMap", req -> {
            req.user();
            String userId = server.user(req.str("target_id")).get("userId").getAsString();
            Map<Integer, int[]> sent = new LinkedHashMap<>();
            Map<Integer, int[]> received = new LinkedHashMap<>();
            int sentTotal = 0;
            int receivedTotal = 0;
            for (JsonObject gift : gifts) {
                int id = gift.get("giftTemplateId").getAsInt();
                int count = gift.get("count").getAsInt();
                if (userId.equals(gift.get("from").getAsString())) {
                    sent.computeIfAbsent(id, k -> new int[1])[0] += count;
                    sentTotal += count;
                }
                if (userId.equals(gift.get("to").getAsString())) {
                    received.computeIfAbsent(id, k -> new int[1])[0] += count;
                    receivedTotal += count;
                }
            }
            JsonArray wall = new JsonArray();
            int locked = 0;
            for (JsonElement element : server.seed.getAsJsonArray("gifts")) {
                int id = element.getAsJsonObject().get("giftTemplateId").getAsInt();
                int count = received.containsKey(id) ? received.get(id)[0] : 0;
                locked += count == 0 ? 1 : 0;
                wall.add(wallItem(element.getAsJsonObject(), count));
            }
            return StandInServer.obj("totalSendCount", sentTotal, "totalReceiveCount", receivedTotal, "lockCount", locked,
                    "giftTempList", wall, "sendGifttempList", items(sent), "receiveGifttempList", items(received));
        });
        server.route("api/getRechargeTemplateList", req -> {
            JsonObject me = req.user();
            JsonArray templates = new JsonArray();
            for (JsonElement template : server.seed.getAsJsonArray("rechargeTemplates")) {
                if (StandInServer.i(template.getAsJsonObject(), "isFirst") == 0 || !hasPaid(me)) {
                    templates.add(template);
                }
            }
            return templates;
        });
        server.route("api/recharge", req -> {
            JsonObject me = req.user();
            JsonObject template = null;
            for (JsonElement element : server.seed.getAsJsonArray("rechargeTemplates")) {
                if (element.getAsJsonObject().get("payTemplateId").getAsInt() == req.num("pay_template_id")) {
                    template = element.getAsJsonObject();
                }
            }
            if (template == null || StandInServer.i(template, "isFirst") == 1 && hasPaid(me)) {
                throw new StandInServer.Fail("充值档位不存在");
            }
            return order(me, template.get("diamond").getAsInt() + template.get("plusDiamond").getAsInt(),
                    template.get("money").getAsString(), req.str("pay_type"), null);
        });
        server.route("api/rechargeOpen", req -> {
            JsonObject me = req.user();
            BigDecimal diamond = new BigDecimal(req.str("diamond"));
            return order(me, diamond.intValue(), diamond.divide(BigDecimal.TEN).toPlainString(), req.str("pay_type"), req.opt("club_id"));
        });
        server.route("api/rechargePaid", req -> {
            JsonObject me = req.user();
            JsonObject order = orders.get(req.str("order_id"));
            if (order == null || !me.get("userId").getAsString().equals(order.get("userId").getAsString())) {
                throw new StandInServer.Fail("订单不存在");
            }
            if (order.get("paid").getAsBoolean()) {
                throw new StandInServer.Fail("订单已支付");
            }
            order.addProperty("paid", true);
            StandInServer.addDiamonds(me, order.get("diamond").getAsBigDecimal());
            BigDecimal paid = new BigDecimal(StandInServer.s(me, "totalPayMoney").isEmpty() ? "0" : StandInServer.s(me, "totalPayMoney"))
                    .add(order.get("money").getAsBigDecimal());
            me.addProperty("totalPayMoney", paid.toPlainString());
            JsonArray levels = server.seed.getAsJsonArray("vipMoney");
            int vip = 0;
            while (vip < levels.size() && paid.compareTo(levels.get(vip).getAsBigDecimal()) >= 0) {
                vip++;
            }
            me.addProperty("vip", Math.max(vip, StandInServer.i(me, "vip")));
            return null;
        });
        server.route("api/payRedpacketPhoto", req -> {
            JsonObject me = req.user();
            JsonObject to = server.user(req.str("target_id"));
            String picture = req.str("photo").split("!")[0];
            if (server.file(picture) == null) {
                throw new StandInServer.Fail("照片不存在");
            }
            pay(me, to, new BigDecimal(req.str("diamond")), GIFT);
            return picture;
        });
        server.route("api/getTotalRank", req -> {
            JsonObject me = req.user();
            LocalDate yesterday = LocalDate.now().minusDays(1);
            return StandInServer.obj("yesterdayRankList", named(rank(yesterday, null), me), "yesterdayGiftIncomeRankList", named(rank(yesterday, GIFT), me),
                    "yesterdayVoiceIncomeRankList", named(rank(yesterday, VOICE), me), "yesterdayTalkIncomeRankList", named(rank(yesterday, TALK), me),
                    "dayRankList", named(rank(LocalDate.now(), null), me));
        });
        server.route("api/getGameRank", req -> {
            req.user();
            JsonArray list = new JsonArray();
            for (JsonElement element : rank(LocalDate.now(), GAME)) {
                JsonObject row = element.getAsJsonObject();
                list.add(StandInServer.obj("userId", row.get("userId"), "avatar", row.get("avatar"), "nickname", row.get("nickname"),
                        "gameIncome", row.get("amount")));
            }
            return StandInServer.obj("gameRankList", list);
        });
        server.route("api/getIncome", req -> {
            String myId = req.user().get("userId").getAsString();
            LocalDate today = LocalDate.now();
            JsonObject income = StandInServer.obj("todayIncome", sum(myId, today, today, null),
                    "todayVoiceIncome", sum(myId, today, today, VOICE), "todayTalkIncome", sum(myId, today, today, TALK),
                    "todayGiftIncome", sum(myId, today, today, GIFT),
                    "thisMonthIncome", sum(myId, today.withDayOfMonth(1), today, null),
                    "predictThisMonthIncome", sum(myId, today.withDayOfMonth(1), today, null));
            income.add("incomeRankList", todayRanks(today, null));
            income.add("voiceIncomeRankList", todayRanks(today, VOICE));
            income.add("talkIncomeRankList", todayRanks(today, TALK));
            income.add("giftIncomeRankList", todayRanks(today, GIFT));
            return income;
        });
        server.route("api/getLastIncome", req -> {
            String myId = req.user().get("userId").getAsString();
            LocalDate first = LocalDate.now().withDayOfMonth(1);
            return StandInServer.obj("lastMonthIncome", sum(myId, first.minusMonths(1), first.minusDays(1), null));
        });
    }

    private JsonObject template(int id) throws StandInServer.Fail {
        for (JsonElement gift : server.seed.getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("giftTemplateId").getAsInt() == id) {
                return gift.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("礼物不存在");
    }

    private JsonObject wallItem(JsonObject template, int count) {
        return StandInServer.obj("diamond", template.get("diamond").getAsString(), "count", count, "isLock", count == 0 ? 1 : 0,
                "logo", StandInServer.s(template, "logo"), "shadowLogo", StandInServer.s(template, "logo"),
                "labelUrl", StandInServer.s(template, "labelUrl"), "name", StandInServer.s(template, "name"));
    }

    private JsonArray items(Map<Integer, int[]> counts) throws StandInServer.Fail {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, int[]> entry : counts.entrySet()) {
            list.add(wallItem(template(entry.getKey()), entry.getValue()[0]));
        }
        return list;
    }

    private boolean hasPaid(JsonObject user) {
        return orders.values().stream().anyMatch(o -> o.get("paid").getAsBoolean()
                && o.get("userId").getAsString().equals(user.get("userId").getAsString()));
    }

    private JsonObject order(JsonObject me, int diamond, String money, String payType, String clubId) {
        String orderId = "R" + server.newId();
        orders.put(orderId, StandInServer.obj("orderId", orderId, "userId", me.get("userId").getAsString(), "diamond", diamond,
                "money", money, "payType", payType, "clubId", clubId, "paid", false));
        // The payment fields are only fixed values or copies of the order id (appid, partnerid,
        // prepayid, noncestr and sign), and the Alipay string carries no signature. No order is
        // created with WeChat Pay or Alipay, unlike a real order, whose prepay id comes from the
        // payment service and whose parameters carry a signature computed with the merchant's key.
        return StandInServer.obj("orderId", orderId, "aliPayOrderStr", "out_trade_no=" + orderId + "&total_amount=" + money
                        + "&subject=心心", "appid", "wx_stand_in", "partnerid", "1900000000", "prepayid", orderId,
                "packageValue", "Sign=WXPay", "noncestr", orderId, "timestamp", System.currentTimeMillis() / 1000, "sign", orderId);
    }

    private String sum(String userId, LocalDate from, LocalDate to, String kind) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject income : incomes) {
            LocalDate day = LocalDate.parse(income.get("day").getAsString());
            if (userId.equals(income.get("userId").getAsString()) && !day.isBefore(from) && !day.isAfter(to)
                    && (kind == null || kind.equals(income.get("kind").getAsString()))) {
                total = total.add(income.get("diamond").getAsBigDecimal());
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /** The rows with the remark name the viewer gave each user ("null" for none). */
    private static JsonArray named(JsonArray rows, JsonObject viewer) {
        for (JsonElement row : rows) {
            row.getAsJsonObject().addProperty("remark", StandInServer.remark(viewer, row.getAsJsonObject().get("userId").getAsString()));
        }
        return rows;
    }

    /** Users ordered by what they earned that day (of the kind, or all), highest first, with the amount. */
    private JsonArray rank(LocalDate day, String kind) {
        Map<String, BigDecimal> totals = new HashMap<>();
        for (JsonObject income : incomes) {
            if (day.toString().equals(income.get("day").getAsString()) && (kind == null || kind.equals(income.get("kind").getAsString()))) {
                totals.merge(income.get("userId").getAsString(), income.get("diamond").getAsBigDecimal(), BigDecimal::add);
            }
        }
        JsonArray list = new JsonArray();
        totals.entrySet().stream().sorted((a, b) -> b.getValue().compareTo(a.getValue())).forEach(entry -> {
            JsonObject user = server.users.get(entry.getKey());
            if (user != null) {
                list.add(StandInServer.obj("userId", entry.getKey(), "avatar", StandInServer.s(user, "avatar"),
                        "nickname", StandInServer.s(user, "nickname"), "amount", entry.getValue().stripTrailingZeros().toPlainString()));
            }
        });
        return list;
    }

    private JsonArray todayRanks(LocalDate day, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement element : rank(day, kind)) {
            JsonObject row = element.getAsJsonObject();
            JsonObject user = server.users.get(row.get("userId").getAsString());
            list.add(StandInServer.obj("userId", row.get("userId"), "todayIncome", row.get("amount"), "sex", StandInServer.i(user, "sex"),
                    "cityName", StandInServer.s(user, "cityName")));
        }
        return list;
    }
}
