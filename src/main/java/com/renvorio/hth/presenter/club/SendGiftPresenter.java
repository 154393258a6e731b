/*
 * Fetches the gift templates, keeping the chat template list app-wide, and sends gifts. After a
 * successful send it deducts the price locally and broadcasts it. It then credits and announces
 * any lucky win, and only then tells the view. A failure is toasted before the view hears of it.
 */
package com.renvorio.hth.presenter.club;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.event.DiamondEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Gifts: the templates, and sending one to a user, a moment or a comment. The server takes the
 * diamonds; a lucky gift may win some back.
 */
public class SendGiftPresenter extends BasePresenter<SendGiftContract.View> {
    public void loadGiftTemplates() {
        request(api().loadGiftTemplates(me().getUserId(), me().getToken()), data -> {
            MyApplication.getInstance().setGiftTemplateData(data.getTalkGiftTempList());
            mView.onLoadGiftTemplatesBack(data);
        }, this::toast);
    }

    /** targetType: 1 a user, 2 a moment, 3 a comment (targetId names it). */
    public void sendGift(String targetUserId, String targetId, GiftTemplateData giftTemplateData, int count, int targetType,
                         boolean isSameSex, boolean isChat) {
        request(api().sendGift(me().getUserId(), me().getToken(), targetUserId, targetId, giftTemplateData.getGiftTemplateId(),
                count, targetType, isChat ? 1 : 0), data -> {
            // The spent amount is the template's diamond price times the count, multiplied as
            // strings: a price of 10 and a count of 3 give 30. Kind 2 is used for this spend and
            // kind 1 for the lucky win below.
            DiamondEvent spent = new DiamondEvent(2, CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(count)));
            CommonUtil.updateDiamond(spent);
            EventBus.getDefault().post(spent);
            // A null or "0" lucky amount means no win, so nothing is credited or announced.
            if (data.getLuckDiamond() != null && !"0".equals(data.getLuckDiamond())) {
                CommonUtil.updateDiamond(new DiamondEvent(1, data.getLuckDiamond()));
                EventBus.getDefault().post(new LuckGiftEvent(data.getLuckRate(), data.getLuckDiamond()));
            }
            mView.onSendGiftSuccess(giftTemplateData, data);
        }, msg -> {
            toast(msg);
            mView.onSendGiftFail();
        });
    }
}
