package com.renvorio.hth.service;

import android.app.Activity;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.RefreshRelationEvent;
import com.renvorio.hth.model.https.RetrofitClient;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

/**
 * The group-sending assistant: hands a message (kind 0 text, 1 picture or video) to the server,
 * which delivers it to everyone the sender has a talk relation with. The message shown in the
 * assistant's chat is marked sent or failed.
 */
public class GroupSendingService {

    public static void groupSending(Activity activity, EMMessage message, int type, String content, String url, String online) {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().groupSending(me.getUserId(), me.getToken(), type, content, url, online)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    message.setStatus(data.getCode() == 1 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
                    EventBus.getDefault().post(new RefreshRelationEvent(14));
                }, error -> {
                    message.setStatus(EMMessage.Status.FAIL);
                    EventBus.getDefault().post(new RefreshRelationEvent(6));
                });
    }
}
