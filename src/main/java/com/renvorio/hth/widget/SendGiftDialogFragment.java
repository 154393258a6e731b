package com.renvorio.hth.widget;

import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.club.GiftTemplateData;

/**
 * Sending a gift from a profile; its host hears which gift went.
 */
public class SendGiftDialogFragment extends BaseDialogFragment {
    public interface ISendGiftSuccessListener {
        void onSendGiftSuccess(GiftTemplateData giftTemplateData);
    }
}
