package com.renvorio.hth.utils.payment;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.model.https.RetrofitClient;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

/**
 * Ends a payment: a paid order is reported to the server, which credits it; the outcome is
 * posted as a RechargeEvent.
 */
public class PayReporter {

    public static void report(boolean paid, String orderId) {
        if (!paid) {
            EventBus.getDefault().post(new RechargeEvent(RechargeEvent.FAIL));
            return;
        }
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().rechargePaid(me.getUserId(), me.getToken(), orderId)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> EventBus.getDefault().post(new RechargeEvent(data.getCode() == 1 ? RechargeEvent.SUCCESS : RechargeEvent.FAIL)),
                        error -> EventBus.getDefault().post(new RechargeEvent(RechargeEvent.FAIL)));
    }
}
