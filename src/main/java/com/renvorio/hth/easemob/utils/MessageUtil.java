package com.renvorio.hth.easemob.utils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.entiy.club.TopData;
import com.renvorio.hth.entiy.login.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the app's chat messages: a text message whose "message_type" attribute says what it is,
 * with "message_content" and the sender's profile, or a command message named by
 * "message_type". The save* helpers only store a message in its conversation (it is sent later);
 * the send* helpers send it.
 */
public class MessageUtil {

    private static EMMessage.ChatType chatTypeOf(int chatType) {
        return chatType == 2 ? EMMessage.ChatType.GroupChat : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat;
    }

    private static EMMessage textMessage(EMMessage.ChatType chatType, String to, String body, String messageType, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(body, to);
        message.setChatType(chatType);
        message.setAttribute("message_type", messageType);
        message.setAttribute("message_content", content);
        messageUserInfo(message, body);
        return message;
    }

    private static EMMessage cmdMessage(EMMessage.ChatType chatType, String to, String action) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(action));
        message.setTo(to);
        message.setChatType(chatType);
        message.setAttribute("message_type", action);
        return message;
    }

    private static void send(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static EMMessage save(EMMessage message) {
        EMClient.getInstance().chatManager().saveMessage(message);
        return message;
    }

    /** Attaches the signed-in user's profile and the push title "nickname:pushContent". */
    public static void messageUserInfo(EMMessage message, String pushContent) {
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(userInfo.getUserId(), userInfo.getNickname(), String.valueOf(userInfo.getSex()),
                userInfo.getAvatar(), String.valueOf(userInfo.getVip()), String.valueOf(userInfo.getCharmLevel()), "0");
        message.setAttribute("message_userinfo", new Gson().toJson(easeUser));
        JSONObject pushObj = new JSONObject();
        try {
            pushObj.put("em_push_title", userInfo.getNickname() + ":" + pushContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", pushObj.toString());
    }

    public static EMMessage saveSendTextMessage(int chatType, String to, String text) {
        return save(textMessage(chatTypeOf(chatType), to, text, "text", text));
    }

    /** A picture or video by URL; descriptor is "image?width=..&height=.." or "video?...&duration=..". */
    public static EMMessage saveSendImageMessage(int chatType, String to, String descriptor, String url, String online) {
        EMMessage message = textMessage(chatTypeOf(chatType), to, descriptor.startsWith("video") ? "[视频]" : "[图片]", descriptor, url);
        message.setAttribute("online", online);
        return save(message);
    }

    public static EMMessage saveBurnPhotoMessage(int chatType, String to, String type, String json) {
        EMMessage message = textMessage(chatTypeOf(chatType), to, "[阅后即焚]", type, json);
        // The sender's own record: the server hands the photo itself to the peer.
        message.setStatus(EMMessage.Status.SUCCESS);
        return save(message);
    }

    /** A notice shown only on this device, sent by from (received when isReceive). */
    public static void saveLocalSingleMessage(String conversationId, String from, boolean isReceive, String text) {
        EMMessage message = isReceive ? EMMessage.createReceiveMessage(EMMessage.Type.TXT) : EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom(from);
        message.setTo(isReceive ? EMClient.getInstance().getCurrentUser() : conversationId);
        message.setAttribute("message_type", "chat_no_diamond");
        message.setAttribute("message_content", text);
        message.setStatus(EMMessage.Status.SUCCESS);
        save(message);
    }

    /** The chat order's topic, shown just before the reply that answered it. */
    public static void saveGirlChatOrderContentMessage(String conversationId, String content, long msgTime) {
        EMMessage message = textMessage(EMMessage.ChatType.Chat, conversationId, content, "text", content);
        message.setMsgTime(msgTime);
        message.setStatus(EMMessage.Status.SUCCESS);
        save(message);
    }

    public static void sendGroupTextMessage(String text, String to) {
        send(textMessage(EMMessage.ChatType.GroupChat, to, text, "text", text));
    }

    public static void sendApplyMessage(String text, String to) {
        send(textMessage(EMMessage.ChatType.Chat, to, text, "text", text));
    }

    /** The "now friends" card; type says where the relation was made. */
    public static void sendMessageAttention(String to, String type, boolean isFriend) {
        EMMessage message = textMessage(EMMessage.ChatType.Chat, to, "双方已经成为好友", "talk_relation_attention", type);
        message.setAttribute("is_friend", isFriend);
        send(message);
    }

    /** A hidden notice of an interaction; between users of the same sex it travels as a command. */
    public static void sendInteractiveMessage(String content, String to, boolean sameSex) {
        if (sameSex) {
            EMMessage message = cmdMessage(EMMessage.ChatType.Chat, to, "interactive_notification");
            message.setAttribute("message_content", content);
            send(message);
        } else {
            send(textMessage(EMMessage.ChatType.Chat, to, content, "interactive_notification", content));
        }
    }

    /** A text reply to a chat order, carrying the order's topic and chat type. */
    public static void sendSummonReplyText(String content, String to, String topicName, String chatTypeId) {
        EMMessage message = textMessage(EMMessage.ChatType.Chat, to, content, "text", content);
        message.setAttribute("chat_order_content", topicName);
        message.setAttribute("chat_type_id", chatTypeId);
        send(message);
    }

    /** A club notice "content text", e.g. a member's nickname and "退出了俱乐部". */
    public static void sendNoticeMessage(String content, String text, String to, String noticeType) {
        EMMessage message = textMessage(EMMessage.ChatType.GroupChat, to, text, "notice_message", content);
        message.setAttribute("notice_type", noticeType);
        send(message);
    }

    /** Tells the inviter that the invitation was accepted and the diamonds given. */
    public static void sendInviteNoticeMessage(String diamond, String to) {
        EMMessage message = textMessage(EMMessage.ChatType.Chat, to, "已接受邀请", "notice_message", diamond);
        message.setAttribute("notice_type", "invite_recharge_success");
        message.setAttribute("diamond", diamond);
        send(message);
    }

    public static void sendRemoveFriendCmdMessage(String to) {
        send(cmdMessage(EMMessage.ChatType.Chat, to, "remove_friend"));
    }

    public static void sendClubBan(String to, String userId, String expireTime) {
        EMMessage message = cmdMessage(EMMessage.ChatType.GroupChat, to, "club_ban");
        message.setAttribute("userId", userId);
        message.setAttribute("expireTime", expireTime);
        send(message);
    }

    public static void sendClubTop(String to, TopData topData, EaseUser user) {
        EMMessage message = cmdMessage(EMMessage.ChatType.GroupChat, to, "club_top_text");
        message.setAttribute("user", new Gson().toJson(user));
        message.setAttribute("topId", topData.getTopId());
        message.setAttribute("content", topData.getContent());
        message.setAttribute("expireTime", String.valueOf(topData.getExpireTime()));
        send(message);
    }

    public static void sendRemoveTop(String to) {
        send(cmdMessage(EMMessage.ChatType.GroupChat, to, "cancel_top_text"));
    }
}
