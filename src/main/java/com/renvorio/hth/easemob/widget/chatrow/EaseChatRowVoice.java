/*
 * Voice message row. It picks the sent or received layout, shows the clip length, and shows the
 * send spinner or the failure mark from the message status. A bubble tap first goes to the list
 * listener. If that listener is absent or declines the tap, the local file is played through a
 * MediaPlayer that all voice rows share. Playback state is static, so starting a clip releases any
 * other, and a second tap on the playing clip only stops it.
 */
package com.renvorio.hth.easemob.widget.chatrow;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.MemberData;

import java.io.IOException;
import java.util.List;

/**
 * A voice message row: the avatar and send status as the other rows, the clip's length in the
 * bubble, and a tap on the bubble that the chat screen leaves unclaimed plays the clip. One clip
 * plays at a time; tapping the one that is playing stops it.
 */
public class EaseChatRowVoice extends EaseChatRow {
    /**
     * Static, so every voice row shares it. Starting a clip in one row releases the clip of any
     * other row.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Message id of the clip now playing, or null when nothing plays. play compares against it to
     * choose between stopping and switching clips.
     */
    private static String playingMsgId;
    private TextView lengthView;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter, List<MemberData> memberDatas) {
        super(context, message, position, adapter, memberDatas);
    }

    @Override
    protected void onInflateView() {
        // Runs from the super constructor, and relies on message having already been set there.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_voice : R.layout.ease_row_sent_voice, this);
    }

    @Override
    protected void onFindViewById() {
        lengthView = findViewById(R.id.tv_length);
    }

    @Override
    protected void onSetUpView() {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // Shows the length with a trailing double quote, so a length of 7 reads 7".
        lengthView.setText(body.getLength() + "\"");
        // Replaces the bubble click listener that the base class set in setUpView. The listener is
        // asked first through onBubbleClick's return value, and the clip plays only if the
        // listener is absent or returns false.
        findViewById(R.id.layout_message_item).setOnClickListener(v -> {
            if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                play(body.getLocalUrl());
            }
        });
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        if (progressBar != null) {
            // CREATE and INPROGRESS show the spinner. SUCCESS hides both views.
            boolean sending = msg.status() == EMMessage.Status.CREATE || msg.status() == EMMessage.Status.INPROGRESS;
            progressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
            // statusView is used here without its own null check, so a layout with progress_bar
            // must also have msg_status. The mark shows on FAIL, and its click reaches
            // onResendClick through the base class.
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }

    private void play(String url) {
        // Read before stop(), which clears playingMsgId. Trace: clip A is playing and A is tapped,
        // so same is true, A is released and the method returns. If B is tapped instead, same is
        // false, A is released and B starts.
        boolean same = message.getMsgId().equals(playingMsgId);
        stop();
        if (same) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // prepareAsync returns at once, and playback begins in this prepared callback. On
            // completion the player is released through stop, so the next tap starts fresh.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(done -> stop());
            player.prepareAsync();
            // Recorded only after setDataSource and prepareAsync succeed. On IOException the new
            // player is released, and the shared state stays cleared by the earlier stop().
            mediaPlayer = player;
            playingMsgId = message.getMsgId();
        } catch (IOException e) {
            player.release();
        }
    }

    /**
     * Does nothing when no player is held. Otherwise it releases the player and clears both static
     * fields together.
     */
    private static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingMsgId = null;
        }
    }
}
