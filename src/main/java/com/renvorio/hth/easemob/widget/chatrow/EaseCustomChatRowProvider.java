package com.renvorio.hth.easemob.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.easemob.widget.presenter.EaseChatRowPresenter;

/**
 * Lets a chat screen add its own row types to the message list.
 */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
