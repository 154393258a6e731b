/*
 * Stand-in server (see StandInServer): moments ("瞬间"). Publishing (the diamond tiers 2 and 3
 * cost 60 and 120 and feature the moment), the feeds (all, by the poster's sex, featured, by
 * topic, one user's), a moment with its comments and replies, pinning and deleting.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class MomentRoutes {
    private static final int[] TIER_COST = {0, 0, 60, 120};
    private final StandInServer server;

    MomentRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("api/getTopicList", req -> {
            req.user();
            return server.seed.getAsJsonArray("topics");
        });
        server.route("api/publishDynamic", req -> {
            JsonObject me = req.user();
            String content = req.str("content").trim();
            int tier = req.num("tier");
            if (tier < 1 || tier > 3) {
                throw new StandInServer.Fail("请选择档位");
            }
            if (AccountRoutes.illegal(server, content)) {
                throw new StandInServer.Fail("内容包含违规信息");
            }
            String photo = req.opt("photo");
            if (photo != null) {
                for (String url : photo.split(";")) {
                    if (server.file(url) == null) {
                        throw new StandInServer.Fail("文件不存在");
                    }
                }
            }
            StandInServer.addDiamonds(me, BigDecimal.valueOf(-TIER_COST[tier]));
            long now = System.currentTimeMillis();
            JsonObject moment = StandInServer.obj("dynamicId", server.newId(), "userId", me.get("userId").getAsString(),
                    "content", content, "photo", photo == null ? "null" : photo, "contentType", Integer.parseInt(req.str("content_type")),
                    "commentCount", 0, "receiveDiamond", "0", "rewardCount", 0, "topTimestamp", "0",
                    "selectedTimestamp", tier > 1 ? String.valueOf(now) : "0", "gmtCreateDate", time(now),
                    "topicId", req.opt("topic_id"), "cityName", req.opt("city_name"), "createdAt", now,
                    "comments", new JsonArray(), "giftFrom", new JsonArray());
            server.moments.add(0, moment);
            return view(server, moment, me.get("userId").getAsString());
        });
        server.route("api/getHomeNotTopDynamicList", req -> {
            String myId = req.user().get("userId").getAsString();
            String sex = req.opt("target_sex");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject moment : server.moments) {
                if (sex == null || sex.isEmpty() || sex.equals(StandInServer.s(author(moment), "sex"))) {
                    list.add(moment);
                }
            }
            return pageAfter(list, req.form.getOrDefault("dynamic_id", "0"), "dynamicId", myId);
        });
        server.route("api/getHomeTopDynamicList", req -> {
            String myId = req.user().get("userId").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject moment : server.moments) {
                if (!"0".equals(StandInServer.s(moment, "selectedTimestamp"))) {
                    list.add(moment);
                }
            }
            list.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.s(b, "selectedTimestamp")),
                    Long.parseLong(StandInServer.s(a, "selectedTimestamp"))));
            return pageAfter(list, req.form.getOrDefault("selected_timestamp", "0"), "selectedTimestamp", myId);
        });
        server.route("api/getTopicDynamicList", req -> {
            String myId = req.user().get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject moment : server.moments) {
                if (req.str("topic_id").equals(StandInServer.s(moment, "topicId"))) {
                    list.add(view(server, moment, myId));
                }
            }
            return list;
        });
        server.route("api/userDynamicList", req -> {
            String myId = req.user().get("userId").getAsString();
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject moment : ownMoments(req.str("target_id"))) {
                list.add(view(server, moment, myId));
            }
            return ProfileRoutes.page(list, req.num("page"));
        });
        server.route("api/dynamicList", req -> {
            String myId = req.user().get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject moment : ownMoments(req.str("target_id"))) {
                list.add(view(server, moment, myId));
            }
            return list;
        });
        server.route("api/getCommunityDetail", req -> {
            String myId = req.user().get("userId").getAsString();
            JsonObject moment = moment(req.str("dynamic_id"));
            JsonObject view = view(server, moment, myId);
            view.add("commentList", comments(moment, 1, myId));
            return view;
        });
        server.route("api/getDynamicComments", req -> comments(moment(req.str("dynamic_id")), req.num("page"),
                req.user().get("userId").getAsString()));
        server.route("api/commentDynamic", req -> {
            JsonObject me = req.user();
            int type = req.num("type");
            int contentType = req.num("content_type");
            String content = req.str("content");
            if (contentType == 2) {
                int at = content.indexOf("duration=");
                if (server.file(content) == null || at < 0 || Integer.parseInt(content.substring(at + 9)) < 5) {
                    throw new StandInServer.Fail("录音时间太短");
                }
            } else if (AccountRoutes.illegal(server, content)) {
                throw new StandInServer.Fail("评论包含违规信息");
            }
            return StandInServer.obj("commentData", addComment(me, type, req.str("target_id"), content, contentType, req.opt("photo")));
        });
        server.route("api/topDynamic", req -> {
            JsonObject moment = own(req, req.str("dynamic_id"));
            boolean pinned = !"0".equals(StandInServer.s(moment, "topTimestamp"));
            moment.addProperty("topTimestamp", pinned ? "0" : String.valueOf(System.currentTimeMillis()));
            return pinned ? "已取消置顶" : "已置顶";
        });
        server.route("api/deleteDynamic", req -> {
            JsonObject me = req.user();
            JsonObject moment = moment(req.str("dynamic_id"));
            if (!me.get("userId").getAsString().equals(StandInServer.s(moment, "userId")) && StandInServer.i(me, "type") != 2) {
                throw new StandInServer.Fail("无权删除该瞬间");
            }
            server.moments.remove(moment);
            return null;
        });
        server.route("api/deleteComment", req -> {
            String myId = req.user().get("userId").getAsString();
            JsonObject comment = comment(req.str("comment_id"));
            JsonObject moment = momentOfComment(comment);
            if (!myId.equals(StandInServer.s(comment, "userId")) && !myId.equals(StandInServer.s(moment, "userId"))) {
                throw new StandInServer.Fail("无权删除该评论");
            }
            moment.getAsJsonArray("comments").remove(comment);
            for (JsonElement top : moment.getAsJsonArray("comments")) {
                top.getAsJsonObject().getAsJsonArray("secondCommentList").remove(comment);
            }
            moment.addProperty("commentCount", StandInServer.i(moment, "commentCount") - 1);
            return null;
        });
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private JsonObject author(JsonObject moment) {
        JsonObject user = server.users.get(StandInServer.s(moment, "userId"));
        return user == null ? new JsonObject() : user;
    }

    /** A user's moments: the pinned one first, then the newest. */
    private List<JsonObject> ownMoments(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject moment : server.moments) {
            if (userId.equals(StandInServer.s(moment, "userId"))) {
                list.add(moment);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(StandInServer.s(b, "topTimestamp")), Long.parseLong(StandInServer.s(a, "topTimestamp"))));
        return list;
    }

    /** The page of PAGE moments after the one whose cursor field equals the cursor ("0": the first page). */
    private JsonArray pageAfter(List<JsonObject> list, String cursor, String field, String viewerId) {
        int start = 0;
        if (!"0".equals(cursor)) {
            start = list.size();
            for (int k = 0; k < list.size(); k++) {
                if (cursor.equals(StandInServer.s(list.get(k), field))) {
                    start = k + 1;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int k = start; k < Math.min(list.size(), start + ProfileRoutes.PAGE); k++) {
            page.add(view(server, list.get(k), viewerId));
        }
        return page;
    }

    /** The moment as a viewer sees it: its author, and whether the viewer sent it a gift. */
    static JsonObject view(StandInServer server, JsonObject moment, String viewerId) {
        JsonObject view = moment.deepCopy();
        view.remove("comments");
        view.remove("giftFrom");
        JsonObject author = server.users.get(StandInServer.s(moment, "userId"));
        view.add("userBox", author == null ? new JsonObject() : server.box(author, viewerId));
        view.addProperty("isSendGift", moment.getAsJsonArray("giftFrom").contains(new JsonPrimitive(viewerId)) ? 1 : 0);
        view.add("commentList", new JsonArray());
        return view;
    }

    /**
     * Adds the user's comment (type 1: on a moment, 2: a reply to a comment; content type 3 is a
     * gift) and returns it as the user sees it.
     */
    JsonObject addComment(JsonObject me, int type, String targetId, String content, int contentType, String photo) throws StandInServer.Fail {
        JsonObject comment = StandInServer.obj("commentId", server.newId(), "userId", me.get("userId").getAsString(),
                "content", content, "contentType", contentType, "commentType", type, "photo", photo == null ? "null" : photo,
                "receiveDiamond", "0", "rewardCount", 0, "giftFrom", new JsonArray(), "secondCommentList", new JsonArray());
        JsonObject moment;
        if (type == 2) {
            JsonObject parent = comment(targetId);
            moment = momentOfComment(parent);
            comment.addProperty("targetNickname", StandInServer.s(server.user(StandInServer.s(parent, "userId")), "nickname"));
            parent.getAsJsonArray("secondCommentList").add(comment);
        } else {
            moment = moment(targetId);
            moment.getAsJsonArray("comments").add(comment);
        }
        moment.addProperty("commentCount", StandInServer.i(moment, "commentCount") + 1);
        return commentView(comment, me.get("userId").getAsString());
    }

    private JsonObject commentView(JsonObject comment, String viewerId) {
        JsonObject view = comment.deepCopy();
        view.remove("giftFrom");
        JsonObject author = server.users.get(StandInServer.s(comment, "userId"));
        view.add("userBox", author == null ? new JsonObject() : server.box(author, viewerId));
        view.addProperty("isSendGift", comment.getAsJsonArray("giftFrom").contains(new JsonPrimitive(viewerId)) ? 1 : 0);
        JsonArray replies = new JsonArray();
        for (JsonElement reply : comment.getAsJsonArray("secondCommentList")) {
            replies.add(commentView(reply.getAsJsonObject(), viewerId));
        }
        view.add("secondCommentList", replies);
        return view;
    }

    /** A page of the moment's comments, newest first, each with its replies. */
    private JsonArray comments(JsonObject moment, int page, String viewerId) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement comment : moment.getAsJsonArray("comments")) {
            all.add(0, commentView(comment.getAsJsonObject(), viewerId));
        }
        return ProfileRoutes.page(all, page);
    }

    JsonObject moment(String dynamicId) throws StandInServer.Fail {
        for (JsonObject moment : server.moments) {
            if (dynamicId.equals(StandInServer.s(moment, "dynamicId"))) {
                return moment;
            }
        }
        throw new StandInServer.Fail("该瞬间已删除");
    }

    private JsonObject own(StandInServer.Req req, String dynamicId) throws StandInServer.Fail {
        JsonObject moment = moment(dynamicId);
        if (!req.user().get("userId").getAsString().equals(StandInServer.s(moment, "userId"))) {
            throw new StandInServer.Fail("只能操作自己的瞬间");
        }
        return moment;
    }

    JsonObject comment(String commentId) throws StandInServer.Fail {
        for (JsonObject moment : server.moments) {
            for (JsonElement top : moment.getAsJsonArray("comments")) {
                if (commentId.equals(StandInServer.s(top.getAsJsonObject(), "commentId"))) {
                    return top.getAsJsonObject();
                }
                for (JsonElement reply : top.getAsJsonObject().getAsJsonArray("secondCommentList")) {
                    if (commentId.equals(StandInServer.s(reply.getAsJsonObject(), "commentId"))) {
                        return reply.getAsJsonObject();
                    }
                }
            }
        }
        throw new StandInServer.Fail("评论不存在");
    }

    private JsonObject momentOfComment(JsonObject comment) throws StandInServer.Fail {
        for (JsonObject moment : server.moments) {
            for (JsonElement top : moment.getAsJsonArray("comments")) {
                if (top == comment || top.getAsJsonObject().getAsJsonArray("secondCommentList").contains(comment)) {
                    return moment;
                }
            }
        }
        throw new StandInServer.Fail("评论不存在");
    }
}
