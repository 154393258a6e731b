/*
 * Stand-in server (see StandInServer): who may message whom. A man's first message to a woman
 * makes their talk relation (a free talk card, else diamonds); a woman greets a man she has no
 * relation with (a limited number a day); messages within a relation are counted and a man's cost
 * him a diamond that the woman earns. Also call invitations, paid interactions (skills, dice,
 * finger guess), ending a voice order and the group-sending assistant.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class SocialRoutes {
    private static final BigDecimal RELATION_PRICE = BigDecimal.valueOf(10);
    private static final BigDecimal TALK_PRICE = BigDecimal.ONE;
    private static final BigDecimal GAME_PRICE = BigDecimal.valueOf(5);
    private final StandInServer server;

    SocialRoutes(StandInServer server) {
        this.server = server;
    }

    /** Whether the user greeted the target today. */
    /** The greetings a woman may send a day: more as her charm level grows. */
    static int accostAllowance(JsonObject user) {
        return 10 + 5 * Math.max(0, StandInServer.i(user, "charmLevel"));
    }

    /** Counts a greeting (a first message or a call invitation) the woman sends the target today. */
    private static void accost(JsonObject me, String targetId) {
        int today = StandInServer.todaysAccosts(me);
        if (today == 0) {
            me.add("accostedTo", new JsonArray());
        }
        me.addProperty("accostDay", LocalDate.now().toString());
        me.addProperty("accostCount", today + 1);
        me.getAsJsonArray("accostedTo").add(targetId);
    }

    static boolean accostedToday(JsonObject user, String targetId) {
        return StandInServer.todaysAccosts(user) > 0 && user.has("accostedTo")
                && user.getAsJsonArray("accostedTo").contains(new JsonPrimitive(targetId));
    }

    void register() {
        server.route("api/talkRelation", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            checkWords(req.opt("content"));
            String myId = me.get("userId").getAsString();
            String targetId = target.get("userId").getAsString();
            if (me.get("sex").getAsInt() != 1 || target.get("sex").getAsInt() != 2) {
                throw new StandInServer.Fail("仅男性对女性建立聊天");
            }
            if (server.related(myId, targetId)) {
                throw new StandInServer.Fail("重复建立关系");
            }
            int cards = StandInServer.i(me, "freeTalkCardCount");
            if (cards > 0) {
                me.addProperty("freeTalkCardCount", cards - 1);
            } else {
                server.money.pay(me, target, RELATION_PRICE, MoneyRoutes.TALK);
            }
            server.relations.add(StandInServer.pair(myId, targetId));
            sent(me, targetId, req);
            return null;
        });
        server.route("api/deleteTalkRelation", req -> {
            String myId = req.user().get("userId").getAsString();
            if (!server.relations.remove(StandInServer.pair(myId, server.user(req.str("target_id")).get("userId").getAsString()))) {
                throw new StandInServer.Fail("你们还没有建立关系");
            }
            return null;
        });
        server.route("api/sendPrivateTalk", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            checkWords(req.opt("content"));
            String targetId = target.get("userId").getAsString();
            boolean related = server.related(me.get("userId").getAsString(), targetId);
            if (!related && !accostedToday(me, targetId)) {
                throw new StandInServer.Fail("请先建立关系");
            }
            if (me.get("sex").getAsInt() == 1 && target.get("sex").getAsInt() == 2) {
                server.money.pay(me, target, TALK_PRICE, MoneyRoutes.TALK);
                target.addProperty("talkCount", String.valueOf(Integer.parseInt(StandInServer.s(target, "talkCount").isEmpty() ? "0"
                        : StandInServer.s(target, "talkCount")) + 1));
            }
            sent(me, targetId, req);
            return null;
        });
        server.route("api/userAccost", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            checkWords(req.opt("content"));
            String targetId = target.get("userId").getAsString();
            if (me.get("sex").getAsInt() != 2 || target.get("sex").getAsInt() != 1) {
                throw new StandInServer.Fail("只能向异性搭讪");
            }
            if (StandInServer.todaysAccosts(me) >= accostAllowance(me)) {
                throw new StandInServer.Fail("今日搭讪机会已经用尽");
            }
            accost(me, targetId);
            sent(me, targetId, req);
            return null;
        });
        server.route("api/userCallAccost", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            if (StandInServer.i(target, "isAvi") == 0) {
                throw new StandInServer.Fail("对方已关闭语音通话");
            }
            accost(me, target.get("userId").getAsString());
            return "voice";
        });
        server.route("api/voiceOver", req -> server.voice.end(req.user(), req.str("order_num")));
        server.route("api/skillInvite", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            JsonObject skill = null;
            for (JsonElement element : server.seed.getAsJsonArray("skills")) {
                if (req.str("summon_type").equals(element.getAsJsonObject().get("summonType").getAsString())) {
                    skill = element.getAsJsonObject();
                }
            }
            if (skill == null || !target.has("summonTypes")
                    || !target.getAsJsonArray("summonTypes").contains(new JsonPrimitive(Integer.parseInt(req.str("summon_type"))))) {
                throw new StandInServer.Fail("对方未开通该技能");
            }
            server.money.pay(me, target, skill.get("diamond").getAsBigDecimal(), MoneyRoutes.GIFT);
            return null;
        });
        server.route("api/sendSkillInvite", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            if (!"5".equals(req.str("type")) && !"7".equals(req.str("type"))) {
                throw new StandInServer.Fail("互动类型有误");
            }
            server.money.pay(me, target, GAME_PRICE, MoneyRoutes.GIFT);
            return null;
        });
        server.route("api/groupSending", req -> {
            JsonObject me = req.user();
            checkWords(req.opt("content"));
            String myId = me.get("userId").getAsString();
            int delivered = 0;
            for (String pair : server.relations) {
                String[] ids = pair.split("\\|");
                String other = ids[0].equals(myId) ? ids[1] : ids[1].equals(myId) ? ids[0] : null;
                if (other != null) {
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("message_type", req.num("type") == 0 ? "text" : req.opt("content"));
                    attributes.put("message_content", req.num("type") == 0 ? req.opt("content") : req.opt("url"));
                    attributes.put("online", req.form.getOrDefault("online", "0"));
                    attributes.put("message_userinfo", server.box(me).toString());
                    server.chat.message(ChatRoutes.PREFIX + myId, ChatRoutes.PREFIX + other, req.num("type") == 0 ? req.opt("content") : "[图片]", attributes);
                    delivered++;
                }
            }
            return delivered;
        });
    }

    private void checkWords(String content) throws StandInServer.Fail {
        if (content != null && AccountRoutes.illegal(server, content)) {
            throw new StandInServer.Fail("您发送的内容包含违规信息");
        }
    }

    /** Marks the target as written to; content to relay (a burn photo) goes on to them as an ETM_SendPm message. */
    private void sent(JsonObject me, String targetId, StandInServer.Req req) {
        if (!me.has("sentTo")) {
            me.add("sentTo", new JsonArray());
        }
        if (!me.getAsJsonArray("sentTo").contains(new JsonPrimitive(targetId))) {
            me.getAsJsonArray("sentTo").add(targetId);
        }
        String relay = req.opt("relay_content");
        if (relay != null && !relay.isEmpty()) {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("message_type", "ETM_SendPm");
            attributes.put("content", relay);
            attributes.put("message_userinfo", server.box(me).toString());
            server.chat.message(ChatRoutes.PREFIX + me.get("userId").getAsString(), ChatRoutes.PREFIX + targetId,
                    req.form.getOrDefault("content", ""), attributes);
        }
    }
}
