package com.renvorio.hth.base;

import android.widget.Toast;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.model.https.api.RetrofitService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared by every presenter: holds the attached view, sends requests on the io scheduler and
 * answers on the main thread. Code 1 is success; the token-expired code goes to the view's
 * onTokenExpired where the view has one; anything else, and a failed connection, is a failure.
 */
public class BasePresenter<V> {
    /** The server's code for a token that is unknown or has been replaced by a newer sign-in. */
    public static final int CODE_TOKEN_EXPIRED = 401;
    /** The failure message for a request that never reached the server. */
    public static final String NETWORK_ERROR = "网络错误";

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The signed-in user, whose id and token authenticate requests. */
    protected UserInfo me() {
        return MyApplication.getInstance().getUserData();
    }

    /** Shows a server's or the network's message to the user. */
    protected void toast(String msg) {
        Toast.makeText(MyApplication.applicationContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected RetrofitService api() {
        return RetrofitClient.getService();
    }

    protected <T> void request(Observable<BaseData<T>> observable, Success<T> success, Failure failure) {
        request(observable, success, failure, CODE_TOKEN_EXPIRED, null);
    }

    /** As request, with one more answer code that gets its own handling. */
    protected <T> void request(Observable<BaseData<T>> observable, Success<T> success, Failure failure, int code, Runnable onCode) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (mView == null) {
                        return;
                    }
                    if (data.getCode() == 1) {
                        success.onSuccess(data.getData());
                    } else if (onCode != null && data.getCode() == code) {
                        onCode.run();
                    } else if (data.getCode() == CODE_TOKEN_EXPIRED && mView instanceof TokenExpiredView) {
                        ((TokenExpiredView) mView).onTokenExpired();
                    } else {
                        failure.onFailure(data.getMsg());
                    }
                }, error -> {
                    if (mView != null) {
                        failure.onFailure(NETWORK_ERROR);
                    }
                });
    }

    public interface Success<T> {
        void onSuccess(T data);
    }

    public interface Failure {
        void onFailure(String msg);
    }
}
