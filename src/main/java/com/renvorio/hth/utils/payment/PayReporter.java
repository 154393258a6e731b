package com.renvorio.hth.utils.payment;

import android.os.Handler;
import android.os.Looper;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.model.https.RetrofitClient;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

/**
 * Ends a payment: a paid order is reported to the server, which credits it; the outcome is
 * posted as a RechargeEvent on the main thread, where the screens show it.
 */
public class PayReporter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void report(boolean paid, String orderId) {
        if (!paid) {
            post(RechargeEvent.FAIL);
            return;
        }
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().rechargePaid(me.getUserId(), me.getToken(), orderId)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> post(data.getCode() == 1 ? RechargeEvent.SUCCESS : RechargeEvent.FAIL),
                        error -> post(RechargeEvent.FAIL));
    }

    private static void post(String action) {
        MAIN.post(() -> EventBus.getDefault().post(new RechargeEvent(action)));
    }
}
