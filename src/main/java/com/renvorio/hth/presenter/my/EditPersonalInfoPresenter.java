/*
 * Loads and edits the signed-in user's profile on the server. Every successful answer carries the
 * user data. That data gets the current token put back and replaces the application's stored user
 * before anyone is told. Field edits then post a MainUserEvent with the new value and a type, and
 * only then call the view's success callback. Failures are shown as toasts and reach no view
 * callback.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.MainUserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's profile fields. Each change goes to the server, then into the stored user, and the
 * screens showing the user hear of it.
 */
public class EditPersonalInfoPresenter extends BasePresenter<EditPersonalInfoContract.View> implements EditPersonalInfoContract.Presenter {
    @Override
    public void loadUserInfo() {
        request(api().loadUserInfo(me().getUserId(), me().getToken()), data -> {
            // The current token is copied into the answer's user before it replaces the stored
            // user data, so the stored user keeps the session token.
            data.getUserInfo().setToken(me().getToken());
            MyApplication.getInstance().setUserData(data);
            mView.onLoadUserInfo(data.getUserInfo());
        }, this::toast);
    }

    @Override
    public void loadCities() {
        request(api().getCityList(me().getUserId(), me().getToken()), mView::loadCitiesBack, this::toast);
    }

    /** Saves one field; the answer is the user as now stored. */
    private void update(String field, String value, int eventType, Runnable done) {
        request(api().updateUserInfo(me().getUserId(), me().getToken(), field, value), data -> {
            data.getUserInfo().setToken(me().getToken());
            MyApplication.getInstance().setUserData(data);
            // Event types used here are 2 for nickname, 3 for sign, 4 for age and 5 for city.
            // Profession, measurement, height and weight all post 0.
            EventBus.getDefault().post(new MainUserEvent(value, eventType));
            done.run();
        }, this::toast);
    }

    @Override
    public void updateNickName(String nickName) {
        update("nickname", nickName, 2, () -> mView.updateNickNameSuccess(nickName));
    }

    @Override
    public void updateSign(String sign) {
        update("sign", sign, 3, () -> mView.updateSignSuccess(sign));
    }

    @Override
    public void updateProfession(String profession) {
        update("profession", profession, 0, () -> mView.updateProfessionSuccess(profession));
    }

    @Override
    public void updateMeasurement(String measurement) {
        update("measurement", measurement, 0, () -> mView.updateMeasurementSuccess(measurement));
    }

    @Override
    public void updateAge(String age) {
        update("age", age, 4, () -> mView.updateAgeSuccess(age));
    }

    @Override
    public void updateHeight(String height) {
        update("height", height, 0, () -> mView.updateHeightSuccess(height));
    }

    @Override
    public void updateWeight(String weight) {
        update("weight", weight, 0, () -> mView.updateWeightSuccess(weight));
    }

    @Override
    public void updateCityCode(String cityName, String cityCode) {
        // Not routed through update(): the server gets the city code, while the event and the view
        // get the city name.
        request(api().updateUserInfo(me().getUserId(), me().getToken(), "cityCode", cityCode), data -> {
            data.getUserInfo().setToken(me().getToken());
            MyApplication.getInstance().setUserData(data);
            EventBus.getDefault().post(new MainUserEvent(cityName, 5));
            mView.updateCityCodeSuccess(cityName);
        }, this::toast);
    }
}
