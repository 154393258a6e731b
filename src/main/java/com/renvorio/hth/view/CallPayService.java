/*
 * Runs voice-call payment and in-progress-order requests in the background and broadcasts their
 * results over EventBus. Callers use the two static starters, which pack an action string and
 * extras into an Intent and start the service, as a foreground service on Android O and later.
 * onCreate sets up the notification channel and foreground state before any intent is handled.
 * onHandleIntent then routes by action to payCall or getOrderDetail. Both read the logged-in
 * user's id and token from MyApplication, build a Retrofit client, issue the call on the io
 * scheduler and post the decoded data to EventBus on the main thread.
 */
package com.renvorio.hth.view;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.community.VoiceData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.summon.VoiceOrderData;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.model.https.api.RetrofitService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CallPayService extends IntentService {
    /**
     * Id of the channel created in onCreate and also passed to Notification.Builder there, so both
     * uses must keep the same value.
     */
    private static final String CHANNEL_ID_STRING="ateen_pay_notification";



    /**
     * No-arg constructor the system uses to create the service; the string passed up names the
     * IntentService worker thread.
     */
    public CallPayService() {
        super("callpayservice");
    }

    public CallPayService(String name) {
        super(name);
    }

    /**
     * Queues a callPay request; userId, orderNum and type travel as extras and are read back under
     * the same keys in onHandleIntent, so the key strings here and there must stay identical.
     */
    public static void startCallPayService(Context context, String userId, String orderNum, int type){
        Intent intent=new Intent(context,CallPayService.class);
        intent.setAction("callPay");
        intent.putExtra("userId",userId);
        intent.putExtra("orderNum",orderNum);
        intent.putExtra("type",type);
        // From Android O on, the service is started with startForegroundService, which obliges
        // onCreate to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    /**
     * Queues an orderStatus request, which carries no extras and ends in getOrderDetail.
     */
    public static void startOrderStatusService(Context context){
        Intent intent=new Intent(context, CallPayService.class);
        intent.setAction("orderStatus");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every onCreate.
            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_ID_STRING,"心心语音通道",NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            // A service started with startForegroundService must call startForeground promptly
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // Promotes the service to foreground with notification id 1688; the system stops a
            // service started through startForegroundService that never makes this call.
            startForeground(1688,notification);

        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, one queued intent at a time; actions other than
        // callPay and orderStatus do nothing.
        if (intent!=null){
            String actionString=intent.getAction();
            if (actionString.equals("callPay")){
                String userId=intent.getStringExtra("userId");
                String orderNum=intent.getStringExtra("orderNum");
                // type falls back to 1 when the extra is absent.
                int type=intent.getIntExtra("type",1);
                payCall(userId, orderNum, type);
            } else if (actionString.equals("orderStatus")){
                getOrderDetail();
            }
        }
    }

    /**
     * Sends the voice-call payment update for userId and orderNum, authenticated with the current
     * user's id and token, and returns as soon as the request is subscribed. Subscribers always
     * receive a VoiceData: the server's data on code 1, otherwise a new one with errorMsg set.
     */
    private void payCall(String userId, String orderNum, int type){

        UserInfo userInfo= MyApplication.getInstance().getUserData();

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // subscribeOn runs the request on the io scheduler, and observeOn moves the callbacks, and
        // so every EventBus post, onto the main thread.
        retrofit.create(RetrofitService.class).updateVoiceCall(userInfo.getUserId(), userInfo.getToken(), userId, orderNum, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<VoiceData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<VoiceData> voiceDataBaseData) {
                        // Code 1 marks success, and only then is a MainUserEvent posted as well.
                        if (voiceDataBaseData.getCode()==1){
                            VoiceData voiceData=voiceDataBaseData.getData();
                            EventBus.getDefault().post(voiceData);
                            EventBus.getDefault().post(new MainUserEvent());
                        } else {
                            VoiceData voiceData=new VoiceData();
                            voiceData.setErrorMsg(voiceDataBaseData.getMsg());
                            EventBus.getDefault().post(voiceData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VoiceData voiceData=new VoiceData();
                        // A network or parsing failure posts the same error-shaped VoiceData as a
                        // non-1 code, with a fixed message instead of the server's.
                        voiceData.setErrorMsg("系统错误，请重试");
                        EventBus.getDefault().post(voiceData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the current user's in-process voice orders. Unlike payCall, only a code-1 response
     * posts anything, the VoiceOrderData; other codes and errors post nothing, so subscribers get
     * no event in those cases.
     */
    public void getOrderDetail(){
        UserInfo userInfo=MyApplication.getInstance().getUserData();

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        retrofit.create(RetrofitService.class).getVoicesInProcess(userInfo.getUserId(),userInfo.getToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseData<VoiceOrderData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<VoiceOrderData> voiceOrderDataBaseData) {
                        if (voiceOrderDataBaseData.getCode()==1){
                            VoiceOrderData voiceOrderData=voiceOrderDataBaseData.getData();
                            EventBus.getDefault().post(voiceOrderData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
