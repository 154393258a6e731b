/*
 * Starts the chat SDK and the call kit, records how each call ended as a local chat message, and
 * caches the signed-in user's contacts and clubs. The two maps are filled lazily from
 * DemoDBManager on first read, and saveContact, deleteContact and saveClub keep them in step with
 * it. init, setCurrentUserName and logout reset them to null, so the next read loads from the
 * database of whichever chat account is signed in at that time.
 */
package com.renvorio.hth.easemob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.db.DemoDBManager;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.view.club.activity.VideoCallActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's side of the chat client: starts it against the app's server, and keeps the signed-in
 * user's contacts and clubs (in that user's own database).
 */
public class DemoHelper {
    /**
     * These kind values separate contact rows from club rows in DemoDBManager's one table.
     */
    private static final String CONTACT = "contact";
    private static final String CLUB = "club";
    private static final DemoHelper INSTANCE = new DemoHelper();
    private final Gson gson = new Gson();
    private final DemoModel model = new DemoModel();
    private Handler handler;
    private Map<String, MemberData> contactList;
    private Map<String, ClubData> clubList;

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMOptions options = new EMOptions();
        options.setRestServer(Constants.BASE_URL);
        EMClient.getInstance().init(context, options);
        // The call kit opens VideoCallActivity for calls and, when a call ends, hands its end
        // details to saveCallRecord.
        EaseCallKit.getInstance().init(context, VideoCallActivity.class, (callType, channelName, reason, callTime, isInComingCall,
                                                                          voiceOrderType, username) -> saveCallRecord(username, isInComingCall, reason, callTime));
        contactList = null;
        clubList = null;
        // Closes any database left open, so the next read opens the one for the account signed in
        // at that time.
        DemoDBManager.getInstance().closeDB();
    }

    /** Keeps how a call ended in its chat, as a "voice_call" message. */
    private void saveCallRecord(String username, boolean isInComingCall, EaseCallEndReason reason, long callTime) {
        String text;
        // A hang-up by either side counts as a finished call. A callTime of 0 gets its own text;
        // otherwise the milliseconds become mm:ss. For example, 125000 ms is 125 s, shown as
        // 02:05, and 6000 s widens to 100:00.
        if (reason == EaseCallEndReason.EaseCallEndReasonHangup || reason == EaseCallEndReason.EaseCallEndReasonRemoteHangup) {
            long seconds = callTime / 1000;
            text = callTime == 0 ? "已取消" : String.format(java.util.Locale.ROOT, "通话时长 %02d:%02d", seconds / 60, seconds % 60);
        } else if (reason == EaseCallEndReason.EaseCallEndReasonBusy) {
            text = "对方忙线中";
        } else if (reason == EaseCallEndReason.EaseCallEndReasonHandleOnOtherDevice) {
            text = "已在其他设备处理";
        } else {
            // Every other end reason falls through to this one text.
            text = "已拒绝";
        }
        // An incoming call is saved as a received message from the caller, and an outgoing one as
        // a sent message to the callee, so the record sits on the matching side of the chat.
        EMMessage message = isInComingCall ? EMMessage.createReceiveMessage(EMMessage.Type.TXT) : EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom(isInComingCall ? username : EMClient.getInstance().getCurrentUser());
        message.setTo(isInComingCall ? EMClient.getInstance().getCurrentUser() : username);
        message.setAttribute("message_type", "voice_call");
        // The message is marked successful and only stored locally; saveMessage does not send it.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /** Chat events that change the screen are handed to this looper. */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** A user is about to sign in: their contacts and clubs are read afresh from their chat account's database. */
    public synchronized void setCurrentUserName(String userName) {
        contactList = null;
        clubList = null;
    }

    public DemoModel getModel() {
        return model;
    }

    /** Contacts by bare user id. */
    public synchronized Map<String, MemberData> getContactList() {
        if (contactList == null) {
            contactList = new LinkedHashMap<>();
            // Keyed by the row id, which saveContact writes as the user id. The map's order is the
            // order in which load returns the rows.
            DemoDBManager.getInstance().load(CONTACT).forEach((id, json) -> contactList.put(id, gson.fromJson(json, MemberData.class)));
        }
        return contactList;
    }

    public synchronized void saveContact(MemberData memberData) {
        getContactList().put(memberData.getUserId(), memberData);
        // Memory is updated first, then the database row, which replaces any row with the same id.
        DemoDBManager.getInstance().save(CONTACT, memberData.getUserId(), gson.toJson(memberData));
    }

    public synchronized void deleteContact(String userId) {
        getContactList().remove(userId);
        DemoDBManager.getInstance().delete(CONTACT, userId);
    }

    /** Clubs by chat group id. */
    public synchronized Map<String, ClubData> getClubList() {
        if (clubList == null) {
            clubList = new LinkedHashMap<>();
            DemoDBManager.getInstance().load(CLUB).forEach((id, json) -> clubList.put(id, gson.fromJson(json, ClubData.class)));
        }
        return clubList;
    }

    public synchronized void saveClub(ClubData clubData) {
        getClubList().put(clubData.getEasemobGroupId(), clubData);
        DemoDBManager.getInstance().save(CLUB, clubData.getEasemobGroupId(), gson.toJson(clubData));
    }

    /** Signs out of chat and forgets the user's contacts in memory. */
    public synchronized void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
        // The app's user data and the database are cleared right after the SDK is asked to log
        // out, without waiting for the callback.
        MyApplication.getInstance().clearUserData();
        DemoDBManager.getInstance().closeDB();
        contactList = null;
        clubList = null;
    }
}
