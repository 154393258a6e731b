package com.renvorio.hth.view.club;

import static com.renvorio.hth.Views.find;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.view.club.activity.ChatActivity;

/** What the chat tests reach on an open chat: its fragment, a dialog it shows, an input bar button. */
final class ChatScreens {
    private ChatScreens() {
    }

    static Fragment screen(ChatActivity chat) {
        return chat.getSupportFragmentManager().getFragments().get(0);
    }

    static DialogFragment dialog(ChatActivity chat, String tag) {
        screen(chat).getChildFragmentManager().executePendingTransactions();
        return (DialogFragment) screen(chat).getChildFragmentManager().findFragmentByTag(tag);
    }

    static View button(ChatActivity chat, String word) {
        return find(chat.findViewById(R.id.input_menu), word);
    }
}
