/*
 * Callbacks for gifts: the loaded templates, a sent gift paired with its template and the server's
 * answer, a failed send, plus apply and invite successes.
 */
package com.renvorio.hth.presenter.club;

import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.GiftTemplateMap;

public interface SendGiftContract {
    interface View {
        void onApplySuccess();

        void onInviteSuccess();

        void onLoadGiftTemplatesBack(GiftTemplateMap giftTemplateMap);

        void onSendGiftSuccess(GiftTemplateData giftTemplateData, GiftSendData giftSendData);

        void onSendGiftFail();
    }
}
