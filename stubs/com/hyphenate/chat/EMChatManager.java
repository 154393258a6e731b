/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the signed-in user's conversations, kept per
 * user on this device (as the SDK's local store), and message sending and receiving through the
 * stand-in server.
 */
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /** Conversations by id, per signed-in user. */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversations() {
        return stores.computeIfAbsent(String.valueOf(client.getCurrentUser()), this::restore);
    }

    /** The user's store on this device. */
    private File storeFile(String user) {
        return new File(client.getContext().getFilesDir(), "em_store_" + user + ".json");
    }

    /** The user's conversations as this device last kept them. */
    private Map<String, EMConversation> restore(String user) {
        Map<String, EMConversation> store = new LinkedHashMap<>();
        File file = client.getContext() == null ? null : storeFile(user);
        if (file == null || !file.exists()) {
            return store;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                EMMessage message = EMMessage.fromJson(json, user);
                message.setStatus(EMMessage.Status.valueOf(json.get("status").getAsString()));
                message.setUnread(json.get("unread").getAsBoolean());
                store.computeIfAbsent(message.conversationId(), id -> new EMConversation(id, typeOf(message))).add(message);
            }
            for (EMConversation conversation : store.values()) {
                conversation.loadNewestOnly();
            }
        } catch (IOException | RuntimeException e) {
            store.clear();
        }
        return store;
    }

    /** Keeps the signed-in user's conversations on this device. */
    synchronized void persist() {
        if (client.getCurrentUser() == null || client.getContext() == null) {
            return;
        }
        JsonArray all = new JsonArray();
        for (EMConversation conversation : conversations().values()) {
            for (EMMessage message : conversation.stored()) {
                JsonObject json = message.toJson();
                json.addProperty("status", message.status().name());
                json.addProperty("unread", message.isUnread());
                all.add(json);
            }
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(storeFile(client.getCurrentUser())), StandardCharsets.UTF_8)) {
            out.write(all.toString());
        } catch (IOException e) {
            // The store is rewritten at the next change.
        }
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized void deleteConversation(String id, boolean deleteMessages) {
        conversations().remove(id);
        persist();
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Stores a message in its conversation without sending it (a new conversation is seen with it). */
    public synchronized void saveMessage(EMMessage message) {
        getConversation(message.conversationId(), typeOf(message), true).add(message);
        persist();
    }

    /** Loads the user's stored messages from the server into the conversations. */
    public void loadAllConversations() {
        try {
            mergeHistory();
        } catch (HyphenateException e) {
            return;
        }
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.loadNewestOnly();
        }
    }

    /** Fetches the conversation's stored messages from the server; they load with loadMoreMsgFromDB. */
    public void fetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize, String startMsgId)
            throws HyphenateException {
        mergeHistory();
    }

    private void mergeHistory() throws HyphenateException {
        for (JsonElement json : client.call("chat/history").getAsJsonArray()) {
            saveMessage(EMMessage.fromJson(json.getAsJsonObject(), client.getCurrentUser()));
        }
    }

    /** Shows the message in its conversation at once and sends it; its callback hears the outcome. */
    public void sendMessage(EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        client.execute(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            try {
                if (message.getBody() instanceof EMFileMessageBody) {
                    EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                    body.remoteUrl = client.upload(new File(body.localUrl));
                }
                client.call("chat/send", "message", message.toJson().toString());
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (HyphenateException e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
            persist();
            for (EMMessageListener listener : listeners) {
                listener.onMessageChanged(message, message.status());
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Messages the server handed on: commands go to the listeners only, the rest are stored unread. */
    void received(List<JsonObject> jsons) {
        List<EMMessage> messages = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (JsonObject json : jsons) {
            EMMessage message = EMMessage.fromJson(json, client.getCurrentUser());
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                message.setUnread(true);
                saveMessage(message);
                messages.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!messages.isEmpty()) {
                listener.onMessageReceived(messages);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return EMConversation.EMConversationType.valueOf(message.getChatType().name());
    }
}
