/*
 * Callbacks for the voice-chat tab; onVoiceList's first argument receives the list type the
 * request was made with, not a page number.
 */
package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.entiy.login.UserInfo;
import java.util.List;

public interface MicrophoneContract {
    interface View {
        void onSummonDetailSuccess(SummonData summonData, int type);

        void onRandGirlSuccess(List<String> avatars);

        void onVoiceList(String page, List<UserInfo> list);

        void onVoiceError(String msg);

        void onLuckGift(List<UserInfo> list);
    }
}
