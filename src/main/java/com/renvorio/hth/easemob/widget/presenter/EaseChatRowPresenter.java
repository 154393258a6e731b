package com.renvorio.hth.easemob.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.easemob.widget.chatrow.EaseChatRow;
import com.renvorio.hth.entiy.club.MemberData;

import java.util.List;

/**
 * Builds the row a custom message type is shown in.
 */
public abstract class EaseChatRowPresenter {
    public abstract EaseChatRow createChatRow(Context context, EMMessage message, int position, BaseAdapter adapter, List<MemberData> members);
}
