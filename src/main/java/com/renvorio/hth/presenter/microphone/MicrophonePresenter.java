package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.base.BasePresenter;

/**
 * The voice-chat tab: the two lists of women offering voice chat (1 online now, 2 the others),
 * and the user's own summon.
 */
public class MicrophonePresenter extends BasePresenter<MicrophoneContract.View> {
    public void getVoiceList(String listType, int page) {
        request(api().getVoiceList(me().getUserId(), me().getToken(), listType, page), list -> mView.onVoiceList(listType, list),
                mView::onVoiceError);
    }

    /** The user's latest summon; type is handed back to tell the caller's purpose. */
    public void getSummonData(int type) {
        request(api().getSummonData(me().getUserId(), me().getToken()), data -> mView.onSummonDetailSuccess(data, type), this::toast);
    }
}
