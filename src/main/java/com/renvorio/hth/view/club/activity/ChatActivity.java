/*
 * Both entry points send the same extras keys; for a club chat, "userId" holds the group id, and
 * all extras reach ChatFragment unchanged as its arguments.
 */
package com.renvorio.hth.view.club.activity;

import android.content.Context;
import android.content.Intent;

import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.view.club.fragment.ChatFragment;

/**
 * Hosts the chat page: a one-to-one chat (chatType 1) by the peer's conversation id, or a club's
 * group chat (chatType 2) with the club's details.
 */
public class ChatActivity extends BaseActivity {
    private ChatFragment chatFragment;

    public static void enterChatActivity(Context context, String userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void enterChatActivity(Context context, String groupId, ClubData clubData) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 2);
        // The group id shares the "userId" key, so the fragment reads one key for either chat type
        // and tells them apart by "chatType".
        intent.putExtra("userId", groupId);
        intent.putExtra("clubDetail", clubData);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment goes straight into the window's content view rather than into a container
        // from a layout.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back closes this screen only if the fragment finishes it.
        chatFragment.onBackPressed();
    }
}
