/*
 * Runs the registration steps, each as one request keyed by the mobile number, with results routed
 * to SignUpContract callbacks. The image check reports both outcomes through the same callback,
 * while nickname, invite code and sign-up failures are toasted before the view is told, and the
 * add-face failure passes its message straight on.
 */
package com.renvorio.hth.presenter.login;

import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.DeviceData;

/**
 * Registration: checks of the avatar, nickname and invite code, the base face image, and the
 * new account itself.
 */
public class SignUpPresenter extends BasePresenter<SignUpContract.View> {

    /**
     * On failure the result is null and the message holds the server's text, so the view must
     * check the result before using it.
     */
    public void getCheckImage2(String mobile, String url) {
        request(api().getCheckImage2(mobile, url), data -> mView.onCheckImageResult(data.getResult(), data.getMessage()),
                msg -> mView.onCheckImageResult(null, msg));
    }

    public void getCheckNickname(String mobile, String nickname) {
        request(api().getCheckNickname(mobile, nickname), mView::onCheckNicknameResult, msg -> {
            toast(msg);
            mView.onCheckNicknameFail();
        });
    }

    public void getCheckInviteCode(String mobile, String inviteCode) {
        request(api().getCheckInviteCode(mobile, inviteCode), mView::onCheckCodeResult, msg -> {
            toast(msg);
            mView.onCheckCodeFail();
        });
    }

    /**
     * signUpFail carries no message; the toast shown just before it is the only text the user
     * sees.
     */
    public void signUp(String mobile, String code, String nickname, String avatar, String sex, String beautyVideo, String inviteCode) {
        request(api().signUp(mobile, code, nickname, avatar, sex, beautyVideo, inviteCode), mView::signUpSuccess, msg -> {
            toast(msg);
            mView.signUpFail();
        });
    }

    /** Stores the user's base face image, which later face checks compare against. */
    public void addFace(String mobile, String faceUrl) {
        request(api().addFace(mobile, faceUrl), data -> mView.addSuccess(), mView::addFail);
    }

    public void uploadVivoActiveData(DeviceData deviceData) {
        // Sends the device's oaid and model with a fixed event name; both outcomes are ignored.
        request(api().uploadVivoActiveData(deviceData.getOaid(), deviceData.getModel(), "REGISTER"), data -> { }, msg -> { });
    }
}
