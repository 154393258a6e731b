/*
 * Keeps one list of conversations that refreshMessage rebuilds from the chat client and the
 * adapter renders. initView creates the adapter, wires taps and registers the message listener,
 * which onDestroyView removes. A tap routes by conversation: the "admin" id opens system
 * notifications, and a group chat needs a ClubData found locally, as the user's own club, or from
 * the server. Any other conversation opens a one-to-one chat.
 */
package com.renvorio.hth.view.club.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.adapter.EaseConversationAdapter;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.SystemNotificationActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: pinned conversations first, then the most recent; it refreshes when a
 * message arrives. A tap opens the system notifications ("admin") or the chat.
 */
public class ClubMessageFragment extends BaseFragment implements EMMessageListener {
    /**
     * The adapter is given this same list, so refreshMessage changes it in place and never swaps
     * it for a new one.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private EaseConversationAdapter adapter;

    public static ClubMessageFragment newInstance() {
        return new ClubMessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_club_message;
    }

    @Override
    protected void initView() {
        ListView listView = getView().findViewById(R.id.list);
        // tv_empty is shown whenever the list holds no conversations.
        listView.setEmptyView(getView().findViewById(R.id.tv_empty));
        adapter = new EaseConversationAdapter(mActivity, R.layout.ease_row_chat_history, conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EMConversation conversation = adapter.getItem(position);
            String username = conversation.conversationId();
            if ("admin".equals(username)) {
                startActivity(new Intent(mActivity, SystemNotificationActivity.class));
            } else if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // A club not opened on this device yet is the user's own club from the sign-in data.
                ClubData club = DemoHelper.getInstance().getClubList().get(username);
                ClubData own = MyApplication.getInstance().getAllUserData().getClub();
                // The own club is used only when the local map has no entry and its group id
                // equals this conversation's id.
                if (club == null && own != null && username.equals(own.getEasemobGroupId())) {
                    club = own;
                }
                if (club != null) {
                    ChatActivity.enterChatActivity(mActivity, username, club);
                } else {
                    // Neither (a former member's club, say): its details come from the server.
                    UserInfo me = MyApplication.getInstance().getUserData();
                    // Fetches the club list and opens the chat for each listed club whose group id
                    // matches; if none matches, nothing opens.
                    RetrofitClient.getService().getClubList(me.getUserId(), me.getToken(), 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                // A null data list is treated as empty, so the loop simply finds
                                // no match.
                                for (ClubData listed : data.getData() == null ? new ArrayList<ClubData>() : data.getData()) {
                                    if (username.equals(listed.getEasemobGroupId())) {
                                        ChatActivity.enterChatActivity(mActivity, username, listed);
                                    }
                                }
                            }, error -> showToast("网络错误"));
                }
            } else {
                ChatActivity.enterChatActivity(mActivity, username);
            }
        });
        // Registered once per created view and paired with its removal in onDestroyView.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void loadData() {
        refreshMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on every resume, so changes made on other screens show when the list comes back
        // into view.
        refreshMessage();
    }

    /** Reloads the conversations from the chat client. */
    public void refreshMessage() {
        // Returns early until initView has created the adapter.
        if (adapter == null) {
            return;
        }
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are left out, which also keeps the comparator
            // below from reading a null message.
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        // Pinned conversations (ext field exactly "is_top") come before unpinned ones, then newer
        // last messages come first; e.g. a pinned one at time 100 precedes an unpinned one at 200,
        // and two unpinned at 300 and 200 sort 300 first.
        list.sort((a, b) -> {
            boolean topA = "is_top".equals(a.getExtField());
            boolean topB = "is_top".equals(b.getExtField());
            if (topA != topB) {
                return topA ? -1 : 1;
            }
            return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
        });
        // Clears and refills the list the adapter holds, then notifies it so the new order is
        // drawn.
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The list is rebuilt on the UI thread because the adapter and its views may only be
        // touched there.
        mActivity.runOnUiThread(this::refreshMessage);
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away so no message can trigger a refresh afterwards.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }
}
