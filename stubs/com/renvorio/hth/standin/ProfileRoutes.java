/*
 * Stand-in server (see StandInServer): profiles and settings. A user's details as another user
 * sees them, profile fields, tags, cities, privacy and call switches, the face card, skills,
 * real-name certification, Alipay binding and cash-out, the home and voice user lists, invite
 * records and reports.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class ProfileRoutes {
    static final int PAGE = 10;
    /** The official account ("心心"), left out of the user lists. */
    static final String OFFICIAL = "3";
    private static final List<String> FIELDS = Arrays.asList("nickname", "sign", "profession", "measurement", "age", "height",
            "weight", "cityCode", "clubTag", "musicTag");
    private final StandInServer server;
    /** Reports received: who reported what, why. */
    final JsonArray reports = new JsonArray();

    ProfileRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("api/getUserDetail", req -> {
            JsonObject me = req.user();
            JsonObject target = server.user(req.str("target_id"));
            String myId = me.get("userId").getAsString();
            String targetId = target.get("userId").getAsString();
            JsonObject data = server.userData(target);
            JsonObject info = data.getAsJsonObject("userInfo");
            info.remove("token");
            if (!myId.equals(targetId)) {
                info.remove("mobile");
                data.remove("certification");
            }
            info.addProperty("isTalkRelation", server.related(myId, targetId) ? 1 : 0);
            info.addProperty("remark", StandInServer.remark(me, targetId));
            data.addProperty("todayHasAccosted", SocialRoutes.accostedToday(me, targetId) ? 1 : 0);
            if (data.has("club")) {
                // The target's club as the viewer stands in it.
                data.add("club", server.clubs.view(server.clubs.club(data.getAsJsonObject("club").get("clubId").getAsInt()), me));
            }
            data.addProperty("hasSendToTarget", me.has("sentTo") && me.getAsJsonArray("sentTo").contains(new JsonPrimitive(targetId)) ? 1 : 0);
            data.add("dynamicList", server.moments.stream().filter(m -> targetId.equals(StandInServer.s(m, "userId")))
                    .limit(3).map(m -> MomentRoutes.view(server, m, myId)).collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
            return data;
        });
        server.route("api/updateAvatar", req -> {
            JsonObject me = req.user();
            if (!server.isPicture(req.str("avatar"))) {
                throw new StandInServer.Fail("头像无法识别");
            }
            me.addProperty("avatar", req.str("avatar"));
            return null;
        });
        server.route("api/updateUserInfo", req -> {
            JsonObject me = req.user();
            String field = req.str("field");
            String value = req.form.getOrDefault("value", "");
            if (!FIELDS.contains(field)) {
                throw new StandInServer.Fail("不能修改" + field);
            }
            if ("nickname".equals(field)) {
                if (value.trim().isEmpty() || AccountRoutes.illegal(server, value)) {
                    throw new StandInServer.Fail("昵称包含违规信息");
                }
                for (JsonObject other : server.users.values()) {
                    if (other != me && value.equals(StandInServer.s(other, "nickname"))) {
                        throw new StandInServer.Fail("该昵称已被他人使用");
                    }
                }
            }
            if ("cityCode".equals(field)) {
                me.addProperty("cityName", cityName(value));
            }
            me.addProperty(field, value);
            return server.userData(me);
        });
        server.route("api/getCityList", req -> server.seed.getAsJsonArray("cities"));
        server.route("api/labelList", req -> {
            JsonObject me = req.user();
            int type = req.num("type");
            List<String> chosen = Arrays.asList(StandInServer.s(me, type == 1 ? "selfTagIds" : "interestTagIds").split(","));
            JsonArray labels = new JsonArray();
            for (JsonElement element : server.seed.getAsJsonArray("labels")) {
                JsonObject label = element.getAsJsonObject();
                if (label.get("type").getAsInt() == type) {
                    JsonObject copy = label.deepCopy();
                    copy.addProperty("choose", chosen.contains(label.get("tagTemplateId").getAsString()));
                    labels.add(copy);
                }
            }
            return labels;
        });
        server.route("api/changeLabel", req -> {
            JsonObject me = req.user();
            JsonArray self = labels(req.str("self_tag_ids"), 1);
            if (self.size() < 1 || self.size() > 3) {
                throw new StandInServer.Fail("个人标签请选择1-3个");
            }
            me.addProperty("selfTagIds", req.str("self_tag_ids"));
            me.add("selfTagList", self);
            if (req.opt("interest_tag_ids") != null) {
                JsonArray interest = labels(req.opt("interest_tag_ids"), 2);
                if (interest.size() > 10) {
                    throw new StandInServer.Fail("兴趣标签最多选择10个");
                }
                me.addProperty("interestTagIds", req.opt("interest_tag_ids"));
                me.add("interestTagList", interest);
            }
            return null;
        });
        server.route("api/switchPrivacy", req -> {
            String field = req.str("field");
            if (!Arrays.asList("isHideOnline", "isHideIdentity", "isHidePosition", "isHidePush").contains(field)) {
                throw new StandInServer.Fail("不能修改" + field);
            }
            req.user().addProperty(field, req.num("value"));
            return null;
        });
        server.route("api/switchHideCall", req -> {
            req.user().addProperty("isAvi", req.num("is_avi"));
            return null;
        });
        server.route("api/updatePrice", req -> {
            JsonObject me = req.user();
            JsonArray prices = server.seed.getAsJsonArray("voicePrices");
            int level = Math.min(StandInServer.i(me, "charmLevel"), prices.size() - 1);
            BigDecimal price = new BigDecimal(req.str("price"));
            if (me.get("sex").getAsInt() != 2 || price.signum() <= 0 || price.compareTo(prices.get(level).getAsBigDecimal()) > 0) {
                throw new StandInServer.Fail("魅力等级不足，不能设置该价格");
            }
            me.addProperty("voicePrice", price.toPlainString());
            return null;
        });
        server.route("api/userRemark", req -> {
            JsonObject me = req.user();
            server.user(req.str("target_id"));
            if (!me.has("remarks")) {
                me.add("remarks", new JsonObject());
            }
            me.getAsJsonObject("remarks").addProperty(req.str("target_id"), req.form.getOrDefault("remark", ""));
            return null;
        });
        server.route("api/updateHomeCover", req -> {
            JsonObject me = req.user();
            if (!server.isPicture(req.str("url"))) {
                throw new StandInServer.Fail("图片无法识别");
            }
            me.addProperty("background", req.str("url"));
            return null;
        });
        server.route("api/deletePhoto", req -> {
            String photoId = req.str("photo_id");
            String myId = req.user().get("userId").getAsString();
            for (JsonObject moment : server.moments) {
                if (myId.equals(StandInServer.s(moment, "userId"))) {
                    List<String> photos = new ArrayList<>(Arrays.asList(StandInServer.s(moment, "photo").split(";")));
                    if (photos.remove(photoId)) {
                        moment.addProperty("photo", String.join(";", photos));
                        return null;
                    }
                }
            }
            throw new StandInServer.Fail("照片不存在");
        });
        server.route("api/updateUserInfoVoice", req -> {
            req.user().addProperty("voiceIntroduce", voice(req));
            return null;
        });
        server.route("api/updateSkillStatus", req -> {
            JsonObject me = req.user();
            me.addProperty("voiceIntroduce", voice(req));
            me.addProperty("skillCheckStatus", 2);
            return null;
        });
        server.route("api/getSkillList", req -> server.seed.getAsJsonArray("skills"));
        server.route("api/switchSkill", req -> {
            JsonObject me = req.user();
            if (StandInServer.i(me, "skillCheckStatus") != 2) {
                throw new StandInServer.Fail("请先通过声音认证");
            }
            JsonPrimitive type = new JsonPrimitive(Integer.parseInt(req.str("summon_type")));
            JsonArray types = me.has("summonTypes") ? me.getAsJsonArray("summonTypes") : new JsonArray();
            types.remove(type);
            if (req.num("status") == 1) {
                types.add(type);
            }
            me.add("summonTypes", types);
            return null;
        });
        server.route("api/checkIdCard", req -> {
            JsonObject me = req.user();
            String cardNo = req.str("card_no").toUpperCase();
            JsonObject result = new JsonObject();
            String reason = null;
            if (!cardNo.matches("\\d{17}[\\dX]") || req.str("real_name").trim().length() < 2) {
                reason = "身份信息有误";
            } else {
                for (JsonObject other : server.users.values()) {
                    if (other != me && cardNo.equals(StandInServer.s(other, "cardNo"))) {
                        reason = "该身份证已被认证";
                    }
                }
            }
            if (reason == null) {
                me.addProperty("cardNo", cardNo);
                me.addProperty("realName", req.str("real_name").trim());
                me.addProperty("isIdCardCertification", 1);
            }
            result.addProperty("isok", reason == null);
            result.addProperty("reason", reason == null ? "" : reason);
            return result;
        });
        server.route("api/bindAliPay", req -> {
            JsonObject me = req.user();
            if (StandInServer.s(me, "cardNo").isEmpty()) {
                throw new StandInServer.Fail("请先完成实名认证");
            }
            me.addProperty("alipayAccount", req.str("alipay_account"));
            return null;
        });
        server.route("api/cashOut", req -> {
            JsonObject me = req.user();
            if (StandInServer.s(me, "cardNo").isEmpty()) {
                throw new StandInServer.Fail("请先完成实名认证");
            }
            if (StandInServer.s(me, "alipayAccount").isEmpty()) {
                throw new StandInServer.Fail("请先绑定支付宝");
            }
            BigDecimal diamond = new BigDecimal(req.str("diamond"));
            if (diamond.signum() <= 0) {
                throw new StandInServer.Fail("提现数量有误");
            }
            StandInServer.addDiamonds(me, diamond.negate());
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("status", 1);
            withdrawal.addProperty("gmtCreate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            withdrawal.addProperty("withdrawMoney", diamond.divide(BigDecimal.valueOf(12), 2, RoundingMode.DOWN).toPlainString());
            JsonArray withdrawals = me.has("withdrawals") ? me.getAsJsonArray("withdrawals") : new JsonArray();
            withdrawals.add(withdrawal);
            me.add("withdrawals", withdrawals);
            return null;
        });
        server.route("api/withdrawList", req -> {
            JsonObject me = req.user();
            List<JsonElement> all = new ArrayList<>();
            if (me.has("withdrawals")) {
                me.getAsJsonArray("withdrawals").forEach(all::add);
            }
            Collections.reverse(all);
            return page(all, req.num("page"));
        });
        server.route("api/inviteRecordList", req -> {
            String myId = req.user().get("userId").getAsString();
            JsonArray records = new JsonArray();
            for (JsonObject user : server.users.values()) {
                if (myId.equals(StandInServer.s(user, "inviterId"))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("avatar", StandInServer.s(user, "avatar"));
                    record.addProperty("nickname", StandInServer.s(user, "nickname"));
                    record.addProperty("status", StandInServer.i(user, "faceStatus") == 2 ? 1 : 0);
                    records.add(record);
                }
            }
            return records;
        });
        server.route("api/getFaceCard", req -> server.userData(req.user()).getAsJsonObject("face"));
        server.route("api/uploadFaceCard", req -> {
            JsonObject me = req.user();
            String video = req.opt("beauty_video");
            String cover = req.opt("beauty_cover");
            if (video == null || server.file(video) == null) {
                me.addProperty("faceStatus", 3);
                throw new StandInServer.Fail("颜值卡无法识别");
            }
            me.addProperty("beautyVideo", video);
            me.addProperty("beautyCover", cover == null ? video : cover);
            me.addProperty("faceStatus", 2);
            return null;
        });
        server.route("api/switchHideBeauty", req -> {
            req.user().addProperty("isHideBeauty", req.num("is_hide"));
            return null;
        });
        server.route("api/getHomeUserList", req -> {
            JsonObject me = req.user();
            List<String> codes = Arrays.asList(req.form.getOrDefault("city_code", "").split(","));
            String type = req.form.getOrDefault("user_type", "");
            JsonArray list = new JsonArray();
            for (JsonObject user : server.users.values()) {
                String code = StandInServer.s(user, "cityCode");
                // Type 1: users with a face card; type 2: those without; any other: everyone.
                boolean card = StandInServer.i(user, "faceStatus") == 2;
                if (user.get("sex").getAsInt() != me.get("sex").getAsInt() && StandInServer.i(user, "isHideBeauty") == 0
                        && !OFFICIAL.equals(user.get("userId").getAsString())
                        && !("1".equals(type) && !card) && !("2".equals(type) && card)
                        && (code.isEmpty() || codes.contains(code) || codes.contains(code.substring(0, 2) + "0000"))) {
                    list.add(server.box(user, me.get("userId").getAsString()));
                }
            }
            return list;
        });
        server.route("api/getVoiceList", req -> {
            JsonObject me = req.user();
            List<JsonObject> women = new ArrayList<>();
            for (JsonObject user : server.users.values()) {
                // List 1: women of charm level 2 and up; list 2: the others.
                if (user.get("sex").getAsInt() == 2 && user != me && StandInServer.i(user, "isVoiceOpen") == 1
                        && !OFFICIAL.equals(user.get("userId").getAsString())
                        && (StandInServer.i(user, "charmLevel") >= 2) == "1".equals(req.str("list_type"))) {
                    women.add(user);
                }
            }
            women.sort((a, b) -> StandInServer.i(b, "charmValue") - StandInServer.i(a, "charmValue"));
            List<JsonElement> all = new ArrayList<>();
            women.forEach(user -> all.add(server.box(user, me.get("userId").getAsString())));
            int page = req.num("page");
            JsonArray result = page(all, page);
            if (page > 1 && result.size() == 0) {
                throw new StandInServer.Fail("page有误");
            }
            return result;
        });
        server.route("api/getRandGirl", req -> {
            List<String> avatars = new ArrayList<>();
            for (JsonObject user : server.users.values()) {
                if (user.get("sex").getAsInt() == 2) {
                    avatars.add(StandInServer.s(user, "avatar"));
                }
            }
            Collections.shuffle(avatars);
            return avatars.subList(0, Math.min(3, avatars.size()));
        });
        server.route("api/report", req -> {
            JsonObject report = new JsonObject();
            report.addProperty("userId", req.user().get("userId").getAsString());
            report.addProperty("targetId", server.user(req.str("target_id")).get("userId").getAsString());
            report.addProperty("reportId", req.opt("report_id"));
            report.addProperty("type", req.num("type"));
            report.addProperty("reason", req.str("reason"));
            report.addProperty("content", req.opt("content"));
            reports.add(report);
            return null;
        });
    }

    /** The uploaded voice clip's URL ("url?duration=seconds"), which must be a file this server holds. */
    private String voice(StandInServer.Req req) throws StandInServer.Fail {
        String url = req.str("voice_url");
        if (server.file(url) == null) {
            throw new StandInServer.Fail("语音文件不存在");
        }
        return url;
    }

    private JsonArray labels(String ids, int type) {
        JsonArray chosen = new JsonArray();
        List<String> wanted = Arrays.asList(ids.split(","));
        for (JsonElement element : server.seed.getAsJsonArray("labels")) {
            JsonObject label = element.getAsJsonObject();
            if (label.get("type").getAsInt() == type && wanted.contains(label.get("tagTemplateId").getAsString())) {
                chosen.add(label.deepCopy());
            }
        }
        return chosen;
    }

    private String cityName(String code) throws StandInServer.Fail {
        for (JsonElement province : server.seed.getAsJsonArray("cities")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cityList")) {
                if (code.equals(city.getAsJsonObject().get("cityCode").getAsString())) {
                    return city.getAsJsonObject().get("cityName").getAsString();
                }
            }
            if (code.equals(province.getAsJsonObject().get("cityCode").getAsString())) {
                return province.getAsJsonObject().get("cityName").getAsString();
            }
        }
        throw new StandInServer.Fail("城市不存在");
    }

    /** One page (from 1) of PAGE items. */
    static JsonArray page(List<? extends JsonElement> all, int page) {
        JsonArray result = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE; i < Math.min(all.size(), Math.max(page, 1) * PAGE); i++) {
            result.add(all.get(i));
        }
        return result;
    }
}
