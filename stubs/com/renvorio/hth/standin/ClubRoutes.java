/*
 * Stand-in server (see StandInServer): clubs. Members and their roles (owner, admin, member),
 * joining (at once for a certified woman or a man of VIP 2 and up, else a pending application),
 * leaving, bans, pinned messages, red packets (the sender pays, shares are drawn from the total,
 * each member grabs once before expiry), punishment games (the luckiest grabber owes the
 * punishment; the starter sees his games in progress) with their proofs and admin checks,
 * a daily task with its proofs, task videos (likes, hot, sharing, paid unlock) and parties.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ClubRoutes {
    static final long HOUR = 60 * 60 * 1000L;
    /** A punishment video's unlock price by its game's red-packet tier. */
    private static final Map<String, String> UNLOCK_PRICES = Map.of("55", "26", "115", "56", "295", "146", "588", "296",
            "1288", "644", "2088", "1044", "4688", "2344");
    private final StandInServer server;
    /** Red packets by id. */
    final Map<String, JsonObject> packets = new HashMap<>();
    /** Finished tasks and punishments (their proof videos) by submit id. */
    final Map<String, JsonObject> tasks = new HashMap<>();
    /** Parties by id. */
    final Map<String, JsonObject> parties = new HashMap<>();

    ClubRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("api/getClubList", req -> {
            JsonObject me = req.user();
            JsonArray list = new JsonArray();
            for (JsonElement club : server.seed.getAsJsonArray("clubs")) {
                list.add(view(club.getAsJsonObject(), me));
            }
            return list;
        });
        server.route("api/getClubDetail", req -> view(club(req.num("club_id")), req.user()));
        server.route("api/applyJoinClubOpen", req -> {
            JsonObject me = req.user();
            JsonObject club = club(req.num("club_id"));
            if (role(club, me) != 4) {
                throw new StandInServer.Fail("已是俱乐部成员");
            }
            boolean direct = me.get("sex").getAsInt() == 2 ? StandInServer.i(me, "faceStatus") == 2 : StandInServer.i(me, "vip") >= 2;
            if (direct) {
                join(club, me);
                return StandInServer.obj("status", 1);
            }
            applies(club).add(me.get("userId").getAsString(), StandInServer.obj("message", req.form.getOrDefault("message", ""),
                    "expireTime", System.currentTimeMillis() + 24 * HOUR));
            return StandInServer.obj("status", 2);
        });
        server.route("api/exitClub", req -> {
            JsonObject me = req.user();
            JsonObject club = club(req.num("club_id"));
            int role = role(club, me);
            if (role == 1 || role == 4) {
                throw new StandInServer.Fail(role == 1 ? "俱乐部创建者不能退出" : "你不是俱乐部成员");
            }
            JsonPrimitive id = new JsonPrimitive(me.get("userId").getAsString());
            club.getAsJsonArray("members").remove(id);
            if (!object(club, "joined").has(id.getAsString())) {
                // A seeded member leaves: the club remembers them as one who has been in it.
                object(club, "joined").addProperty(id.getAsString(), 0L);
            }
            admins(club).remove(id);
            return null;
        });
        server.route("api/clubTop", req -> {
            JsonObject me = req.user();
            JsonObject club = manage(club(req.num("club_id")), me);
            JsonObject top = StandInServer.obj("topId", server.newId(), "content", req.str("content"),
                    "expireTime", System.currentTimeMillis() + HOUR);
            list(club, "tops").add(top);
            return top;
        });
        server.route("api/removeTop", req -> {
            JsonObject me = req.user();
            for (JsonElement element : server.seed.getAsJsonArray("clubs")) {
                JsonObject club = element.getAsJsonObject();
                for (JsonElement top : list(club, "tops")) {
                    if (req.str("top_id").equals(top.getAsJsonObject().get("topId").getAsString())) {
                        manage(club, me);
                        list(club, "tops").remove(top);
                        return null;
                    }
                }
            }
            throw new StandInServer.Fail("置顶消息不存在");
        });
        server.route("api/clubBan", req -> {
            JsonObject me = req.user();
            JsonObject club = manage(club(req.num("club_id")), me);
            JsonObject target = server.user(req.str("target_id"));
            int role = role(club, target);
            if (role == 4 || role == 1 || role == 2 && role(club, me) != 1) {
                throw new StandInServer.Fail("不能禁言该成员");
            }
            long end = System.currentTimeMillis() + HOUR;
            bans(club).addProperty(target.get("userId").getAsString(), end);
            JsonObject view = view(club, me);
            view.addProperty("banTalkEndTimestamp", String.valueOf(end));
            return view;
        });
        server.route("api/sendRedpacket", req -> {
            JsonObject me = req.user();
            JsonObject club = member(club(req.num("club_id")), me);
            return packet(club, me, 1, new BigDecimal(req.str("diamond")), req.num("count"), req.form.getOrDefault("content", ""));
        });
        server.route("api/grabRedpacket", req -> {
            JsonObject me = req.user();
            JsonObject packet = packet(String.valueOf(req.num("redpacket_id")));
            member(club(packet.get("clubId").getAsInt()), me);
            String myId = me.get("userId").getAsString();
            JsonArray grabs = packet.getAsJsonArray("grabs");
            for (JsonElement grab : grabs) {
                if (myId.equals(grab.getAsJsonObject().get("userId").getAsString())) {
                    throw new StandInServer.Fail("已领取过该红包");
                }
            }
            if (packet.get("expireTime").getAsLong() < System.currentTimeMillis()) {
                throw new StandInServer.Fail("红包已过期");
            }
            if (grabs.size() >= packet.get("count").getAsInt()) {
                throw new StandInServer.Fail("红包已领完");
            }
            BigDecimal share = packet.getAsJsonArray("shares").get(grabs.size()).getAsBigDecimal();
            grabs.add(StandInServer.obj("userId", myId, "singleDiamond", share.toPlainString()));
            StandInServer.addDiamonds(me, share);
            server.money.addIncome(myId, LocalDate.now(), MoneyRoutes.GAME, share);
            return share.toPlainString();
        });
        server.route("api/getRedpacket", req -> {
            req.user();
            JsonObject packet = packet(String.valueOf(req.num("redpacket_id")));
            JsonObject sender = server.user(packet.get("senderId").getAsString());
            JsonArray grabList = new JsonArray();
            for (JsonElement element : packet.getAsJsonArray("grabs")) {
                JsonObject grab = element.getAsJsonObject().deepCopy();
                JsonObject user = server.users.get(grab.get("userId").getAsString());
                grab.addProperty("nickname", user == null ? "" : StandInServer.s(user, "nickname"));
                grab.addProperty("avatar", user == null ? "" : StandInServer.s(user, "avatar"));
                grabList.add(grab);
            }
            JsonObject redpacket = StandInServer.obj("type", packet.get("type").getAsInt(), "nickname", StandInServer.s(sender, "nickname"),
                    "avatar", StandInServer.s(sender, "avatar"), "punishmentContent", StandInServer.s(packet, "content"),
                    "count", packet.get("count").getAsInt(), "totalDiamond", packet.get("totalDiamond").getAsString(),
                    "expireTime", packet.get("expireTime").getAsLong());
            return StandInServer.obj("redpacket", redpacket, "grabList", grabList);
        });
        server.route("api/getClubGame", req -> {
            member(club(req.num("club_id")), req.user());
            return StandInServer.obj("templateList", server.seed.getAsJsonArray("punishmentTemplates"));
        });
        server.route("api/startClubGame", req -> {
            JsonObject me = req.user();
            JsonObject club = member(club(req.num("club_id")), me);
            int count = Math.max(1, club.getAsJsonArray("members").size() - 1);
            String content = req.num("is_custom") == 1 ? req.str("content") : req.str("name");
            if (AccountRoutes.illegal(server, content)) {
                throw new StandInServer.Fail("惩罚内容包含违规信息");
            }
            return packet(club, me, 3, new BigDecimal(req.str("diamond")), count, content);
        });
        server.route("api/finishTask", req -> {
            JsonObject me = req.user();
            JsonObject packet = packet(String.valueOf(req.num("redpacket_id")));
            JsonObject club = member(club(packet.get("clubId").getAsInt()), me);
            if (server.file(req.str("url")) == null) {
                throw new StandInServer.Fail("文件不存在");
            }
            String id = server.newId();
            tasks.put(id, StandInServer.obj("taskSubmitId", id, "redpacketId", packet.get("redpacketId").getAsString(),
                    "clubId", club.get("clubId").getAsInt(), "userId", me.get("userId").getAsString(), "url", req.str("url"),
                    "type", req.num("type"), "content", StandInServer.s(packet, "content"), "status", 0, "likes", new JsonArray(),
                    "buyers", new JsonArray(), "isHot", 0));
            return StandInServer.obj("taskSubmitId", id);
        });
        server.route("api/getCheckGameList", req -> {
            JsonObject me = req.user();
            JsonObject club = manage(club(Integer.parseInt(req.str("club_id"))), me);
            JsonArray list = new JsonArray();
            for (JsonObject task : tasks.values()) {
                if (task.get("clubId").getAsInt() == club.get("clubId").getAsInt() && task.get("type").getAsInt() == 2
                        && task.get("status").getAsInt() == 0) {
                    list.add(StandInServer.obj("redpacketId", task.get("redpacketId").getAsInt(),
                            "nickname", StandInServer.s(server.user(task.get("userId").getAsString()), "nickname"),
                            "content", task.get("content").getAsString()));
                }
            }
            return list;
        });
        server.route("api/checkGame", req -> {
            JsonObject me = req.user();
            for (JsonObject task : tasks.values()) {
                if (task.get("redpacketId").getAsInt() == req.num("redpacket_id") && task.get("status").getAsInt() == 0) {
                    manage(club(task.get("clubId").getAsInt()), me);
                    task.addProperty("status", "1".equals(req.str("action")) ? 1 : 2);
                    return null;
                }
            }
            throw new StandInServer.Fail("没有待审核的惩罚");
        });
        server.route("api/getVideoDetail", req -> {
            JsonObject me = req.user();
            JsonObject task = task(req.str("video_id"));
            JsonPrimitive myId = new JsonPrimitive(me.get("userId").getAsString());
            // type: the viewer's role in the video's club (owners and admins manage it).
            return StandInServer.obj("type", role(club(task.get("clubId").getAsInt()), me), "userId", task.get("userId").getAsString(),
                    "starterId", packet(task.get("redpacketId").getAsString()).get("senderId").getAsString(),
                    "isBuy", task.getAsJsonArray("buyers").contains(myId) || myId.getAsString().equals(task.get("userId").getAsString()) ? 1 : 0,
                    "isHot", task.get("isHot").getAsInt(), "isLike", task.getAsJsonArray("likes").contains(myId) ? 1 : 0,
                    "likeCount", task.getAsJsonArray("likes").size(), "redDiamond", redDiamond(task),
                    "clubId", String.valueOf(task.get("clubId").getAsInt()));
        });
        server.route("api/videoLike", req -> {
            JsonPrimitive myId = new JsonPrimitive(req.user().get("userId").getAsString());
            // Every tap is one more like, as the screen counts them.
            task(req.str("video_id")).getAsJsonArray("likes").add(myId);
            return null;
        });
        server.route("api/setVideoHot", req -> {
            JsonObject task = task(req.str("video_id"));
            manage(club(task.get("clubId").getAsInt()), req.user());
            task.addProperty("isHot", 1 - task.get("isHot").getAsInt());
            return null;
        });
        server.route("api/unlockPunishmentVideo", req -> {
            JsonObject me = req.user();
            JsonObject task = task(req.str("video_id"));
            JsonPrimitive myId = new JsonPrimitive(me.get("userId").getAsString());
            if (!task.getAsJsonArray("buyers").contains(myId)) {
                String price = UNLOCK_PRICES.get(redDiamond(task));
                if (price == null) {
                    throw new StandInServer.Fail("该视频不支持解锁");
                }
                server.money.pay(me, server.user(task.get("userId").getAsString()), new BigDecimal(price), MoneyRoutes.GAME);
                task.getAsJsonArray("buyers").add(myId);
            }
            return null;
        });
        server.route("api/dynamicVideo", req -> {
            JsonObject me = req.user();
            JsonObject task = task(req.str("video_id"));
            if (!me.get("userId").getAsString().equals(task.get("userId").getAsString())) {
                throw new StandInServer.Fail("只能分享自己的视频");
            }
            long now = System.currentTimeMillis();
            server.moments.add(0, StandInServer.obj("dynamicId", server.newId(), "userId", task.get("userId").getAsString(),
                    "content", task.get("content").getAsString(), "photo", task.get("url").getAsString(), "contentType", 3,
                    "commentCount", 0, "receiveDiamond", "0", "rewardCount", 0, "topTimestamp", "0", "selectedTimestamp", "0",
                    "gmtCreateDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "createdAt", now,
                    "comments", new JsonArray(), "giftFrom", new JsonArray()));
            return null;
        });
        server.route("api/holdParty", req -> {
            JsonObject me = req.user();
            String id = server.newId();
            JsonObject party = StandInServer.obj("party_id", id, "bar_name", req.str("bar_name"), "party_time", req.str("party_time"),
                    "party_award", req.str("party_award"), "bar_logo", "", "holderId", me.get("userId").getAsString(),
                    "members", new JsonArray(), "finished", 0);
            parties.put(id, party);
            String target = req.opt("target_id");
            if (target != null && !target.isEmpty()) {
                server.user(target);
                Map<String, String> attributes = new HashMap<>();
                attributes.put("message_type", "party");
                attributes.put("message_content", easeParty(party).toString());
                attributes.put("message_userinfo", server.box(me).toString());
                server.chat.message(ChatRoutes.PREFIX + me.get("userId").getAsString(), ChatRoutes.PREFIX + target, "[派对邀请]", attributes);
            }
            return StandInServer.obj("partyId", id);
        });
        server.route("api/getPartyDetail", req -> {
            JsonObject me = req.user();
            JsonObject party = party(req.str("party_id"));
            JsonPrimitive myId = new JsonPrimitive(me.get("userId").getAsString());
            boolean joinedToday = parties.values().stream().anyMatch(p -> p.getAsJsonArray("members").contains(myId));
            return StandInServer.obj("type", myId.getAsString().equals(party.get("holderId").getAsString()) ? 1 : 2,
                    "isApply", party.getAsJsonArray("members").contains(myId) ? 1 : 0, "userId", party.get("holderId").getAsString(),
                    "isFinish", party.get("finished").getAsInt(), "dayIsJoin", joinedToday ? 1 : 0);
        });
        server.route("api/reportParty", req -> joinParty(req, req.str("party_id")));
        server.route("api/confirmPartyInvite", req -> joinParty(req, req.str("party_apply_id")));
        server.route("api/getMyPartyList", req -> {
            JsonPrimitive myId = new JsonPrimitive(req.user().get("userId").getAsString());
            JsonArray list = new JsonArray();
            for (JsonObject party : parties.values()) {
                if (myId.getAsString().equals(party.get("holderId").getAsString()) || party.getAsJsonArray("members").contains(myId)) {
                    list.add(easeParty(party));
                }
            }
            return list;
        });
    }

    /** The club's daily task of the day starting at start, as a packet its proofs are filed under. */
    private JsonObject dayPacket(JsonObject club, long start) {
        String key = "day-" + club.get("clubId").getAsInt() + "-" + start;
        if (!object(club, "dayPackets").has(key)) {
            String id = server.newId();
            packets.put(id, StandInServer.obj("redpacketId", id, "clubId", club.get("clubId").getAsInt(),
                    "senderId", club.get("userId").getAsString(), "type", 4, "totalDiamond", "0", "count", 0,
                    "content", club.get("dayTask").getAsString(), "expireTime", start + 24 * HOUR, "shares", new JsonArray(),
                    "grabs", new JsonArray()));
            object(club, "dayPackets").addProperty(key, id);
        }
        return packets.get(object(club, "dayPackets").get(key).getAsString());
    }

    /** The red-packet total of the game the video proves. */
    private String redDiamond(JsonObject task) throws StandInServer.Fail {
        return new BigDecimal(packet(task.get("redpacketId").getAsString()).get("totalDiamond").getAsString()).stripTrailingZeros().toPlainString();
    }

    private Object joinParty(StandInServer.Req req, String partyId) throws StandInServer.Fail {
        JsonObject me = req.user();
        JsonObject party = party(partyId);
        JsonPrimitive myId = new JsonPrimitive(me.get("userId").getAsString());
        if (myId.getAsString().equals(party.get("holderId").getAsString()) || party.getAsJsonArray("members").contains(myId)) {
            throw new StandInServer.Fail("已报名该派对");
        }
        party.getAsJsonArray("members").add(myId);
        return null;
    }

    private static JsonObject easeParty(JsonObject party) {
        JsonObject view = party.deepCopy();
        view.remove("members");
        view.remove("holderId");
        view.remove("finished");
        return view;
    }

    /** Pays a red packet into the club: the sender pays the total, drawn into count shares. */
    private String packet(JsonObject club, JsonObject sender, int type, BigDecimal total, int count, String content) throws StandInServer.Fail {
        if (total.signum() <= 0 || count < 1 || total.compareTo(BigDecimal.valueOf(count).movePointLeft(2)) < 0) {
            throw new StandInServer.Fail("红包金额或个数有误");
        }
        StandInServer.addDiamonds(sender, total.negate());
        String id = server.newId();
        packets.put(id, StandInServer.obj("redpacketId", id, "clubId", club.get("clubId").getAsInt(),
                "senderId", sender.get("userId").getAsString(), "type", type, "totalDiamond", total.toPlainString(), "count", count,
                "content", content, "expireTime", System.currentTimeMillis() + 24 * HOUR, "shares", shares(total, count, new Random(Long.parseLong(id))),
                "grabs", new JsonArray()));
        return id;
    }

    /** Splits the total (to the hundredth) into count random shares of at least 0.01 each, summing to it. */
    static JsonArray shares(BigDecimal total, int count, Random random) {
        long cents = total.movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
        long[] parts = new long[count];
        double[] weights = new double[count];
        double sum = 0;
        for (int k = 0; k < count; k++) {
            weights[k] = 0.5 + random.nextDouble();
            sum += weights[k];
        }
        long left = cents - count;
        long given = 0;
        for (int k = 0; k < count; k++) {
            parts[k] = 1 + (long) Math.floor(left * weights[k] / sum);
            given += parts[k];
        }
        parts[count - 1] += cents - given;
        JsonArray shares = new JsonArray();
        for (long part : parts) {
            shares.add(BigDecimal.valueOf(part).movePointLeft(2).toPlainString());
        }
        return shares;
    }

    private JsonObject packet(String id) throws StandInServer.Fail {
        JsonObject packet = packets.get(id);
        if (packet == null) {
            throw new StandInServer.Fail("红包不存在");
        }
        return packet;
    }

    private JsonObject task(String id) throws StandInServer.Fail {
        JsonObject task = tasks.get(id);
        if (task == null) {
            throw new StandInServer.Fail("视频不存在");
        }
        return task;
    }

    private JsonObject party(String id) throws StandInServer.Fail {
        JsonObject party = parties.get(id);
        if (party == null) {
            throw new StandInServer.Fail("派对不存在");
        }
        return party;
    }

    JsonObject club(int clubId) throws StandInServer.Fail {
        for (JsonElement club : server.seed.getAsJsonArray("clubs")) {
            if (club.getAsJsonObject().get("clubId").getAsInt() == clubId) {
                return club.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("俱乐部不存在");
    }

    private static JsonArray list(JsonObject club, String name) {
        if (!club.has(name)) {
            club.add(name, new JsonArray());
        }
        return club.getAsJsonArray(name);
    }

    private static JsonArray admins(JsonObject club) {
        return list(club, "admins");
    }

    private static JsonObject object(JsonObject club, String name) {
        if (!club.has(name)) {
            club.add(name, new JsonObject());
        }
        return club.getAsJsonObject(name);
    }

    private static JsonObject bans(JsonObject club) {
        return object(club, "bans");
    }

    private static JsonObject applies(JsonObject club) {
        return object(club, "applies");
    }

    private void join(JsonObject club, JsonObject user) {
        String id = user.get("userId").getAsString();
        club.getAsJsonArray("members").add(id);
        object(club, "joined").addProperty(id, System.currentTimeMillis());
        applies(club).remove(id);
    }

    /** 1 owner, 2 admin, 3 member, 4 not a member. */
    static int role(JsonObject club, JsonObject user) {
        JsonPrimitive id = new JsonPrimitive(user.get("userId").getAsString());
        if (id.getAsString().equals(club.get("userId").getAsString())) {
            return 1;
        }
        if (!club.getAsJsonArray("members").contains(id)) {
            return 4;
        }
        return admins(club).contains(id) ? 2 : 3;
    }

    private static JsonObject member(JsonObject club, JsonObject user) throws StandInServer.Fail {
        if (role(club, user) == 4) {
            throw new StandInServer.Fail("仅俱乐部成员可以参与");
        }
        return club;
    }

    private static JsonObject manage(JsonObject club, JsonObject user) throws StandInServer.Fail {
        if (role(club, user) > 2) {
            throw new StandInServer.Fail("仅俱乐部管理员可以操作");
        }
        return club;
    }

    /**
     * The club's open day as the app reads it: on one of its "openWeekdays" (1 Monday to 7 Sunday),
     * today's window with the club's id; otherwise the next open day's window, or none, with club id 0.
     */
    private JsonObject openDay(JsonObject club, LocalDate today) {
        JsonArray weekdays = club.has("openWeekdays") ? club.getAsJsonArray("openWeekdays") : new JsonArray();
        for (int ahead = 0; ahead < 7; ahead++) {
            LocalDate day = today.plusDays(ahead);
            if (weekdays.contains(new JsonPrimitive(day.getDayOfWeek().getValue()))) {
                long start = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                return StandInServer.obj("startTime", start, "endTime", start + 24 * HOUR - 1, "clubId", ahead == 0 ? club.get("clubId").getAsInt() : 0);
            }
        }
        return StandInServer.obj("startTime", 0L, "endTime", 0L, "clubId", 0);
    }

    /** The club as the viewer sees it: members, the viewer's role, ban, application and punishments. */
    JsonObject view(JsonObject club, JsonObject viewer) {
        String myId = viewer.get("userId").getAsString();
        JsonArray members = new JsonArray();
        for (JsonElement id : club.getAsJsonArray("members")) {
            JsonObject user = server.users.get(id.getAsString());
            if (user != null) {
                members.add(StandInServer.obj("userId", id.getAsString(), "nickname", StandInServer.s(user, "nickname"),
                        "avatar", StandInServer.s(user, "avatar"), "sex", StandInServer.i(user, "sex"),
                        "charmValue", StandInServer.i(user, "charmValue"), "vip", StandInServer.i(user, "vip")));
            }
        }
        long joined = object(club, "joined").has(myId) ? object(club, "joined").get(myId).getAsLong() : 0;
        boolean white = club.has("whites") && club.getAsJsonArray("whites").contains(new JsonPrimitive(myId));
        JsonObject clubUser = StandInServer.obj("type", role(club, viewer), "isWhite", white ? 1 : 0, "gmtCreate",
                LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(joined), ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonObject apply = applies(club).has(myId) ? StandInServer.obj("status", 1, "expireTime",
                applies(club).getAsJsonObject(myId).get("expireTime").getAsLong()) : StandInServer.obj("status", 0, "expireTime", 0);
        LocalDate today = LocalDate.now();
        long start = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray punishments = new JsonArray();
        JsonArray videos = new JsonArray();
        for (JsonObject task : tasks.values()) {
            if (task.get("clubId").getAsInt() == club.get("clubId").getAsInt()) {
                JsonObject author = server.users.get(task.get("userId").getAsString());
                videos.add(StandInServer.obj("video", task.get("url").getAsString(), "userBox", author == null ? new JsonObject() : server.box(author)));
            }
        }
        JsonObject punishment = null;
        for (JsonObject packet : packets.values()) {
            if (packet.get("clubId").getAsInt() != club.get("clubId").getAsInt() || packet.get("type").getAsInt() != 3) {
                continue;
            }
            // The game's luckiest grabber owes the punishment once every share is taken.
            boolean grabbed = false;
            String best = null;
            BigDecimal most = BigDecimal.ZERO;
            for (JsonElement grab : packet.getAsJsonArray("grabs")) {
                String grabber = grab.getAsJsonObject().get("userId").getAsString();
                grabbed |= myId.equals(grabber);
                if (grab.getAsJsonObject().get("singleDiamond").getAsBigDecimal().compareTo(most) > 0) {
                    most = grab.getAsJsonObject().get("singleDiamond").getAsBigDecimal();
                    best = grabber;
                }
            }
            boolean full = packet.getAsJsonArray("grabs").size() >= packet.get("count").getAsInt();
            String owing = full ? best : null;
            boolean done = tasks.values().stream().anyMatch(t -> t.get("redpacketId").getAsString().equals(packet.get("redpacketId").getAsString())
                    && t.get("userId").getAsString().equals(owing));
            JsonObject status = StandInServer.obj("redpacketId", packet.get("redpacketId").getAsInt(), "type", 3,
                    "punishmentContent", packet.get("content").getAsString(), "punishmentStatus", full ? 2 : 1,
                    "startTime", packet.get("expireTime").getAsLong() - 24 * HOUR, "endTime", packet.get("expireTime").getAsLong());
            if (myId.equals(packet.get("senderId").getAsString()) && !done) {
                punishments.add(status);
            }
            if (grabbed && !done && (!full || myId.equals(owing))) {
                punishment = status;
            }
        }
        JsonObject dayTask = new JsonObject();
        if (club.has("dayTask")) {
            JsonObject packet = dayPacket(club, start);
            boolean submitted = tasks.values().stream().anyMatch(t -> t.get("redpacketId").getAsString().equals(packet.get("redpacketId").getAsString())
                    && myId.equals(t.get("userId").getAsString()));
            dayTask = StandInServer.obj("redpacketId", packet.get("redpacketId").getAsInt(), "type", 1, "taskContent", packet.get("content").getAsString(),
                    "isSubmitDayTask", submitted ? 1 : 0, "startTime", start, "endTime", start + 24 * HOUR - 1);
        }
        return StandInServer.obj("clubId", club.get("clubId").getAsInt(), "name", club.get("name").getAsString(),
                "userId", club.get("userId").getAsString(), "easemobGroupId", club.get("easemobGroupId").getAsString(),
                // Outside the club: a first join is free for one who has never been in it.
                "isFirstJoinClub", role(club, viewer) == 4 ? (object(club, "joined").has(myId) ? 0 : 1) : joined > 0 && joined > start ? 1 : 0,
                "banTalkEndTimestamp", String.valueOf(bans(club).has(myId) ? bans(club).get(myId).getAsLong() : 0),
                "memberList", members, "clubUser", clubUser, "apply", apply,
                "open", openDay(club, today),
                "randHotVideoList", videos, "myPunishmentListInProgress", punishments,
                "punishmentInProgress", punishment == null ? new JsonObject() : punishment, "dayTaskInProgress", dayTask);
    }
}
