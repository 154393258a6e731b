package com.renvorio.hth.view;

import android.app.Activity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.RefreshRelationEvent;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.model.https.api.RetrofitService;
import com.renvorio.hth.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a chat message that is already shown in the chat (text, or an uploaded picture or video)
 * once the server allows it. In a one-to-one chat the server first counts it: a man's first
 * message makes a talk relation, a woman's first of the day to a man is a greeting, any other is a
 * private talk. Club chats and the official accounts send at once. The outcome reaches the chat
 * as a RefreshRelationEvent.
 */
public class UpLoadImgService {

    public static void startUploadImg(Activity activity, EMMessage message, int type, String content, String url, String online,
                                      int chatType, int isTalkRelation, int todayHasAccosted, int hasSendToTarget) {
        String targetId = message.getTo().replace("htho.user.", "");
        if (chatType != 1 || CommonUtil.isAteenService(targetId)) {
            send(message);
            return;
        }
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitService api = RetrofitClient.getService();
        if (isTalkRelation == 1) {
            check(api.sendPrivateTalk(me.getUserId(), me.getToken(), targetId, content, null), message, 13);
        } else if (me.getSex() == 1) {
            check(api.talkRelation(me.getUserId(), me.getToken(), targetId, content, 2, null), message, 1);
        } else if (todayHasAccosted != 1) {
            check(api.userAccost(me.getUserId(), me.getToken(), targetId, content, null), message, 7);
        } else {
            check(api.sendPrivateTalk(me.getUserId(), me.getToken(), targetId, content, null), message, 13);
        }
    }

    /** Sends the message when the server answers yes and posts okType; else marks it failed. */
    private static void check(Observable<BaseData<Object>> call, EMMessage message, int okType) {
        call.subscribeOn(Schedulers.io()).subscribe(data -> {
            if (data.getCode() == 1) {
                send(message);
                EventBus.getDefault().post(new RefreshRelationEvent(okType));
                return;
            }
            message.setStatus(EMMessage.Status.FAIL);
            String msg = data.getMsg();
            if (msg.contains("心心不足")) {
                EventBus.getDefault().post(new RefreshRelationEvent(3));
            } else if (msg.contains("违规")) {
                EventBus.getDefault().post(new RefreshRelationEvent(5));
            } else {
                EventBus.getDefault().post(new RefreshRelationEvent(8, 0, msg));
            }
        }, error -> {
            message.setStatus(EMMessage.Status.FAIL);
            EventBus.getDefault().post(new RefreshRelationEvent(6, 0, BasePresenter.NETWORK_ERROR));
        });
    }

    private static void send(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        EventBus.getDefault().post(new RefreshRelationEvent(14));
    }
}
