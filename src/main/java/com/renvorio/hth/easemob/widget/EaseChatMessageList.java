/*
 * Shows one conversation's messages in a ListView inside a SwipeRefreshLayout, backed by an
 * adapter that copies conversation.getAllMessages on each reload. init must run first: it opens
 * the conversation, attaches the adapter and scrolls to the last message. Each refresh method
 * posts its reload to a main-looper handler, so reloads run later and in posting order, and
 * removeAllHandleMessage drops those still pending. For each row, the custom provider's presenter
 * wins when it yields one; otherwise voice messages get a voice row and all others a text row.
 */
package com.renvorio.hth.easemob.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.renvorio.hth.easemob.widget.chatrow.EaseChatRow;
import com.renvorio.hth.easemob.widget.chatrow.EaseChatRowText;
import com.renvorio.hth.easemob.widget.chatrow.EaseChatRowVoice;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.easemob.widget.presenter.EaseChatRowPresenter;
import com.renvorio.hth.entiy.club.MemberData;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's message list: a pull-to-refresh ListView over one conversation's messages,
 * one EaseChatRow per message. Refreshes are posted to the main thread, so callers may refresh
 * from a chat callback thread.
 */
public class EaseChatMessageList extends RelativeLayout {

    public interface MessageListItemClickListener {
        void onUserAvatarClick(String username);

        boolean onResendClick(EMMessage message);

        void onUserAvatarLongClick(MemberData memberData);

        void onBubbleLongClick(EMMessage message);

        void onLikeClick(EMMessage message);

        void onFinishVideoClick(EMMessage message);

        void onRecharge();

        void onCall();

        void onOperateClubJoin(EMMessage message);

        void onWelcome(EMMessage message);

        void onGroupTopicClick(String topic);

        boolean onBubbleClick(EMMessage message);

        void onMessageInProgress(EMMessage message);
    }

    /**
     * Bound to the main looper, so adapter changes happen on the UI thread whatever thread calls
     * refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    /**
     * This is null until init runs, and a reload before then shows an empty list.
     */
    private EMConversation conversation;
    private EaseCustomChatRowProvider customChatRowProvider;
    private List<MemberData> members;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider, List<MemberData> members) {
        // Passing true asks the SDK to create the conversation if it does not exist yet.
        this.conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        this.customChatRowProvider = customChatRowProvider;
        this.members = members;
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setShowUserNick(boolean showUserNick) {
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        // Reloads without changing the scroll position.
        handler.post(adapter::reload);
    }

    public void refreshSelectLast() {
        handler.post(() -> {
            adapter.reload();
            // Selects the last index, for example position 19 when there are 20 messages; an empty
            // list is not scrolled at all.
            if (adapter.getCount() > 0) {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    public void refreshSeekTo(int position) {
        handler.post(() -> {
            adapter.reload();
            // Selects the given position after the reload, so that row comes into view.
            listView.setSelection(position);
        });
    }

    public void removeAllHandleMessage() {
        // A null token removes every pending refresh this view has posted. Call this before the
        // view goes away so no reload runs afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        void reload() {
            // Takes a copy so getCount and getItem match what was last notified, even if the
            // conversation changes before the next reload.
            messages = conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.getAllMessages());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the row id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // A new row is built on every call, and convertView is not used.
            EaseChatRow row = null;
            if (customChatRowProvider != null) {
                // A null presenter, or a null row from it, falls through to the built-in rows.
                EaseChatRowPresenter presenter = customChatRowProvider.getCustomChatRow(message, position, this);
                if (presenter != null) {
                    row = presenter.createChatRow(getContext(), message, position, this, members);
                }
            }
            if (row == null && message.getType() == EMMessage.Type.VOICE) {
                row = new EaseChatRowVoice(getContext(), message, position, this, members);
            } else if (row == null) {
                row = new EaseChatRowText(getContext(), message, position, this, members);
            }
            // Binds the message and the click listener, which stays null if setItemClickListener
            // was never called.
            row.setUpView(message, position, itemClickListener);
            return row;
        }
    }
}
