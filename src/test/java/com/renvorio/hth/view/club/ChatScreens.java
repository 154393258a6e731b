package com.renvorio.hth.view.club;

import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.view.club.activity.ChatActivity;

/**
 * What the chat tests reach on an open chat: its fragment, a dialog it shows, an input bar button,
 * and a photo picked through its photo menu.
 */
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

    /** The input bar's button with the word; it must be shown, as a user can tap only that. */
    static View button(ChatActivity chat, String word) {
        View button = find(chat.findViewById(R.id.input_menu), word);
        assertEquals(word + " is shown", View.VISIBLE, button.getVisibility());
        return button;
    }

    /** Opens the photo menu, taps the given item and hands back a picked photo, as the picker would. */
    static void pickPhoto(ChatActivity chat, int menuItem) throws Exception {
        Waits.tap(button(chat, "照片"));
        Waits.tap(dialog(chat, "CameraDialogFragment").getView().findViewById(menuItem));
        Intent picker = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", StandIn.photo(chat)));
    }
}
