/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): one chat message, with its body, its
 * attributes (strings, booleans and ints, read back only as the type they were set with) and its
 * sending state.
 */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    /** Error code of a missing or differently typed attribute. */
    public static final int ATTRIBUTE_NOT_FOUND = 500;

    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct = Direct.SEND;
    private Status status = Status.CREATE;
    private EMMessageBody body;
    private boolean unread;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private EMCallBack messageStatusCallback;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.RECEIVE;
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    private static EMMessage create(Type type, String to, EMMessageBody body) {
        EMMessage message = createSendMessage(type);
        message.to = to;
        message.body = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, to, new EMTextMessageBody(content));
    }

    /**
     * The sendOriginalImage flag is ignored here, while the SDK compresses the picture before
     * sending unless it is true.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return create(Type.IMAGE, to, new EMImageMessageBody(new File(imagePath)));
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return create(Type.VOICE, to, new EMVoiceMessageBody(new File(filePath), timeLength));
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return create(Type.VIDEO, to, new EMVideoMessageBody(videoPath, thumbPath, timeLength));
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return create(Type.LOCATION, to, new EMLocationMessageBody(address, latitude, longitude));
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return create(Type.FILE, to, new EMFileMessageBody(new File(filePath)));
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** The conversation it belongs to: the group, or the other side of a one-to-one chat. */
    public String conversationId() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return direct == Direct.SEND ? to : from;
    }

    /** Group read receipts are not carried here. */
    public int groupAckCount() {
        return 0;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    /**
     * This stub keeps only string, boolean and int attributes, while the SDK also takes long,
     * float, double and JSON values.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    private <T> T attribute(String key, Class<T> kind) throws HyphenateException {
        Object value = attributes.get(key);
        if (!kind.isInstance(value)) {
            throw new HyphenateException(ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
        }
        return kind.cast(value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return attribute(key, String.class);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String key) throws HyphenateException {
        return attribute(key, Integer.class);
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key) throws HyphenateException {
        return attribute(key, Boolean.class);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("msgId", msgId);
        json.addProperty("from", from);
        json.addProperty("to", to);
        json.addProperty("msgTime", msgTime);
        json.addProperty("type", type.name());
        json.addProperty("chatType", chatType.name());
        JsonObject bodyJson = new JsonObject();
        body.write(bodyJson);
        json.add("body", bodyJson);
        JsonObject attrs = new JsonObject();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            Object value = entry.getValue();
            attrs.add(entry.getKey(), value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                    : value instanceof Integer ? new JsonPrimitive((Integer) value) : new JsonPrimitive((String) value));
        }
        json.add("attributes", attrs);
        return json;
    }

    /** A message as the server hands it on; its direction follows from who is signed in. */
    static EMMessage fromJson(JsonObject json, String currentUser) {
        EMMessage message = new EMMessage(Type.valueOf(json.get("type").getAsString()));
        message.msgId = json.get("msgId").getAsString();
        message.from = json.get("from").getAsString();
        message.to = json.get("to").getAsString();
        message.msgTime = json.get("msgTime").getAsLong();
        message.chatType = ChatType.valueOf(json.get("chatType").getAsString());
        message.direct = message.from.equals(currentUser) ? Direct.SEND : Direct.RECEIVE;
        message.status = Status.SUCCESS;
        JsonObject body = json.getAsJsonObject("body");
        switch (message.type) {
            case TXT:
                message.body = new EMTextMessageBody(body.get("text").getAsString());
                break;
            case CMD:
                message.body = new EMCmdMessageBody(body.get("action").getAsString());
                break;
            case IMAGE:
                message.body = new EMImageMessageBody(body);
                break;
            case VOICE:
                message.body = new EMVoiceMessageBody(body);
                break;
            case VIDEO:
                message.body = new EMVideoMessageBody(body);
                break;
            case LOCATION:
                message.body = new EMLocationMessageBody(body.get("address").getAsString(),
                        body.get("latitude").getAsDouble(), body.get("longitude").getAsDouble());
                break;
            default:
                message.body = new EMFileMessageBody(body);
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("attributes").entrySet()) {
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            message.attributes.put(entry.getKey(), value.isBoolean() ? (Object) value.getAsBoolean()
                    : value.isNumber() ? (Object) value.getAsInt() : value.getAsString());
        }
        return message;
    }
}
