/*
 * Stand-in server (see StandInServer): the version record, device activations, sign-in by SMS
 * code (the SMS service is a sign-in service: the code is kept here and printed, never sent),
 * registration with its checks, the base face image, and closing an account.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class AccountRoutes {
    private final StandInServer server;
    private final Random random = new Random();
    /** Activation reports received: device id, model and kind. */
    final JsonArray activations = new JsonArray();
    /** Base face images by mobile number, kept before the account exists. */
    private final Map<String, String> faces = new HashMap<>();

    AccountRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("app/getVersion", req -> server.seed.getAsJsonObject("version"));
        server.route("app/uploadVivoActiveData", req -> {
            JsonObject activation = new JsonObject();
            activation.addProperty("oaid", req.str("oaid"));
            activation.addProperty("model", req.opt("model"));
            activation.addProperty("dataType", req.str("data_type"));
            activations.add(activation);
            return activations.size();
        });
        server.route("user/loadUserInfo", req -> server.userData(req.user()));
        server.route("api/getSmsCode", req -> {
            String mobile = mobile(req);
            String code = String.valueOf(100000 + random.nextInt(900000));
            server.smsCodes.put(mobile, code);
            System.out.println("[stand-in SMS] " + mobile + ": " + code);
            return null;
        });
        server.route("api/login", req -> {
            String mobile = checkCode(req);
            JsonObject user = byMobile(mobile);
            if (user == null) {
                throw new StandInServer.Fail(2, "该手机号尚未注册");
            }
            server.signIn(user.get("userId").getAsString());
            return server.userData(user);
        });
        server.route("api/getCheckImage2", req -> {
            JsonObject result = new JsonObject();
            boolean pass = server.isPicture(req.str("url"));
            result.addProperty("result", pass ? "PASS" : "REJECT");
            result.addProperty("message", pass ? "" : "图片无法识别");
            return result;
        });
        server.route("api/getCheckNickname", req -> {
            String nickname = req.str("nickname");
            JsonObject result = new JsonObject();
            result.addProperty("isExist", nicknameTaken(nickname, req.opt("mobile")) ? 1 : 0);
            result.addProperty("isIllegal", illegal(server, nickname) ? 1 : 0);
            return result;
        });
        server.route("api/getCheckInviteCode", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("isExist", byInviteCode(req.str("invite_code")) == null ? 0 : 1);
            return result;
        });
        server.route("api/addFace", req -> {
            String url = req.str("face_url");
            // The real-person check sends a recorded clip; sign-in sends a photo.
            if (!server.isPicture(url) && !(server.file(url) != null && url.split("\\?")[0].endsWith(".mp4"))) {
                throw new StandInServer.Fail("未检测到人脸，请重试");
            }
            faces.put(req.str("mobile"), url);
            JsonObject user = byMobile(req.str("mobile"));
            if (user != null) {
                user.addProperty("faceUrl", url);
                if (!server.isPicture(url)) {
                    // A recorded clip puts her real-person check in review until it is decided.
                    user.addProperty("faceStatus", 1);
                }
            }
            return null;
        });
        server.route("api/matchFace", req -> {
            JsonObject user = byMobile(req.str("mobile"));
            if (!faces.containsKey(req.str("mobile")) && (user == null || StandInServer.s(user, "faceUrl").isEmpty())) {
                throw new StandInServer.Fail("请先完成真人认证");
            }
            if (!server.isPicture(req.str("face_url"))) {
                throw new StandInServer.Fail("真人头像对比失败");
            }
            return null;
        });
        server.route("api/signUp", req -> {
            String mobile = checkCode(req);
            if (byMobile(mobile) != null) {
                throw new StandInServer.Fail("该手机号已注册");
            }
            String nickname = req.str("nickname").trim();
            if (nicknameTaken(nickname, mobile) || illegal(server, nickname)) {
                throw new StandInServer.Fail("昵称不可用");
            }
            if (!server.isPicture(req.str("avatar"))) {
                throw new StandInServer.Fail("头像无法识别");
            }
            int sex = req.num("sex");
            if (sex != 1 && sex != 2) {
                throw new StandInServer.Fail("请选择性别");
            }
            JsonObject inviter = null;
            if (req.opt("invite_code") != null && !req.opt("invite_code").isEmpty()) {
                inviter = byInviteCode(req.opt("invite_code"));
                if (inviter == null) {
                    throw new StandInServer.Fail("邀请码有误");
                }
            }
            JsonObject user = new JsonObject();
            String userId = server.newId();
            user.addProperty("userId", userId);
            user.addProperty("mobile", mobile);
            user.addProperty("nickname", nickname);
            user.addProperty("avatar", req.str("avatar"));
            user.addProperty("sex", sex);
            user.addProperty("vip", 0);
            user.addProperty("charmLevel", sex == 2 ? 1 : 0);
            user.addProperty("charmValue", 0);
            user.addProperty("assetDiamond", "0");
            user.addProperty("voicePrice", sex == 2 ? "10" : "0");
            user.addProperty("inviteCode", "HTH" + userId);
            user.addProperty("freeTalkCardCount", 20);
            if (faces.containsKey(mobile)) {
                user.addProperty("faceUrl", faces.get(mobile));
            }
            if (req.opt("beauty_video") != null) {
                user.addProperty("beautyVideo", req.opt("beauty_video"));
            }
            if (inviter != null) {
                user.addProperty("inviterId", inviter.get("userId").getAsString());
            }
            server.users.put(userId, StandInServer.withDefaults(user));
            server.smsCodes.remove(mobile);
            server.signIn(userId);
            return server.userData(user);
        });
        server.route("api/cancelAccount", req -> {
            JsonObject user = req.user();
            String code = server.smsCodes.get(StandInServer.s(user, "mobile"));
            if (code == null || !code.equals(req.str("code"))) {
                throw new StandInServer.Fail("验证码错误");
            }
            String userId = user.get("userId").getAsString();
            server.users.remove(userId);
            server.tokens.remove(userId);
            server.relations.removeIf(pair -> pair.startsWith(userId + "|") || pair.endsWith("|" + userId));
            return null;
        });
    }

    private static String mobile(StandInServer.Req req) throws StandInServer.Fail {
        String mobile = req.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StandInServer.Fail("手机号格式错误");
        }
        return mobile;
    }

    private String checkCode(StandInServer.Req req) throws StandInServer.Fail {
        String mobile = mobile(req);
        if (!req.str("code").equals(server.smsCodes.get(mobile))) {
            throw new StandInServer.Fail("验证码错误");
        }
        return mobile;
    }

    private JsonObject byMobile(String mobile) {
        return server.users.values().stream().filter(u -> mobile.equals(StandInServer.s(u, "mobile"))).findFirst().orElse(null);
    }

    private JsonObject byInviteCode(String code) {
        return server.users.values().stream().filter(u -> code.equalsIgnoreCase(StandInServer.s(u, "inviteCode"))).findFirst().orElse(null);
    }

    private boolean nicknameTaken(String nickname, String mobile) {
        return server.users.values().stream().anyMatch(u -> nickname.equals(StandInServer.s(u, "nickname"))
                && !StandInServer.s(u, "mobile").equals(mobile));
    }

    /** Whether the text holds one of the seed's banned words. */
    static boolean illegal(StandInServer server, String text) {
        for (JsonElement word : server.seed.getAsJsonArray("bannedWords")) {
            if (text.contains(word.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
