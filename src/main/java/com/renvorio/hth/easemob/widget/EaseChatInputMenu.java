/*
 * Builds the chat input bar entirely in code as a vertical stack: a hidden group notice, a hidden
 * first-voice hint, the primary row (voice toggle, text box or hold-to-talk button, send, more), a
 * horizontally scrolling row of actions and a hidden extend menu. Clicks, the talk button's
 * touches, the pin switch and text edits are forwarded to one ChatInputMenuListener, and each
 * forward is skipped while none is set. setViewBySexAndChatType picks which actions appear, while
 * init, hideExtendMenuContainer and onBackPressed close the extend menu.
 */
package com.renvorio.hth.easemob.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.renvorio.hth.R;

/**
 * The chat screen's input bar: a text box with send, hold-to-talk voice, a row of chat actions
 * (call, gifts, photo, interaction, club games, red packets, dice, finger guess, pinned message)
 * and an extend menu of registered items. Which actions show depends on the chat type.
 */
public class EaseChatInputMenu extends LinearLayout {

    /**
     * The callbacks from the bar's controls to the chat screen.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        /**
         * The return value becomes the talk button's touch result, so returning false on a press
         * stops the rest of that gesture from arriving.
         */
        boolean onPressToSpeakBtnTouch(View v, android.view.MotionEvent event);

        void onCallClicked();

        void onTakeClicked();

        void onGiftClicked();

        void onInteractionClicked();

        void onGameClicked();

        /**
         * Gets the pin checkbox's new state on every change, including changes made in code
         * through setChecked.
         */
        void onSwitchTop(boolean isChecked);

        void onRedpacketClicked();

        void onDiceClicked();

        void onFingerClicked();

        void onBigExpressionClicked(EaseEmojicon emojicon);

        void onPhotoClicked();

        /**
         * Receives the text box's onTextChanged arguments unchanged. It also fires when the box is
         * cleared after send or when insertText adds text.
         */
        void onTyping(CharSequence s, int start, int before, int count);
    }

    /**
     * This stays null until setChatInputMenuListener is called, and every forwarding handler
     * checks it first.
     */
    private ChatInputMenuListener listener;
    private final EditText editText;
    private final TextView pressToSpeak;
    private final TextView groupNotice;
    private final TextView freeView;
    private final TextView firstVoiceView;
    private final LinearLayout actions;
    private final LinearLayout extendMenu;
    private final ImageView callButton;
    private final CheckBox topSwitch;
    private final View takeButton, giftButton, photoButton, interactionButton, gameButton, redpacketButton, diceButton, fingerButton;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Shown only by setViewBySexAndChatType for chats that are not single chats, and hidden
        // again by hideGroupNotice.
        groupNotice = text("群公告：文明聊天，禁止广告");
        groupNotice.setVisibility(GONE);
        addView(groupNotice);
        firstVoiceView = text("发送第一条语音消息");
        firstVoiceView.setVisibility(GONE);
        addView(firstVoiceView);
        LinearLayout primary = new LinearLayout(context);
        primary.setGravity(Gravity.CENTER_VERTICAL);
        TextView voiceMode = text("语音");
        editText = new EditText(context);
        pressToSpeak = text("按住 说话");
        pressToSpeak.setVisibility(GONE);
        TextView send = text("发送");
        TextView more = text("+");
        primary.addView(voiceMode);
        // The text box and the talk button share the same weighted slot. Only one is visible at a
        // time, switched by the voice button.
        primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        primary.addView(pressToSpeak, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        primary.addView(send);
        primary.addView(more);
        addView(primary);
        // The scroll view lets the action row be wider than the screen.
        actions = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(actions);
        addView(scroll);
        callButton = new ImageView(context);
        callButton.setImageResource(R.mipmap.club_icon_message_chat_call);
        actions.addView(callButton);
        freeView = text("免费");
        freeView.setVisibility(GONE);
        actions.addView(freeView);
        // action() appends to actions in call order, so the row reads call button, free label,
        // these eight buttons, then the pin switch. Because of this, actions must exist before
        // these calls.
        takeButton = action("心动");
        giftButton = action("礼物");
        photoButton = action("照片");
        interactionButton = action("互动");
        gameButton = action("游戏");
        redpacketButton = action("红包");
        diceButton = action("骰子");
        fingerButton = action("猜拳");
        topSwitch = new CheckBox(context);
        topSwitch.setText("置顶");
        actions.addView(topSwitch);
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu);

        // If the text box is visible it hides and the talk button shows, and the reverse; any
        // typed text stays in the box.
        voiceMode.setOnClickListener(v -> {
            boolean toVoice = editText.getVisibility() == VISIBLE;
            editText.setVisibility(toVoice ? GONE : VISIBLE);
            pressToSpeak.setVisibility(toVoice ? VISIBLE : GONE);
        });
        // The text is read and cleared before onSendMessage runs, so the clearing reaches onTyping
        // first. Empty text is sent as-is, and with no listener the text stays in the box.
        send.setOnClickListener(v -> {
            if (listener != null) {
                String content = editText.getText().toString();
                editText.setText("");
                listener.onSendMessage(content);
            }
        });
        more.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        // With no listener this returns false, so the button gets no further events of that touch.
        pressToSpeak.setOnTouchListener((v, event) -> listener != null && listener.onPressToSpeakBtnTouch(v, event));
        callButton.setOnClickListener(v -> { if (listener != null) listener.onCallClicked(); });
        takeButton.setOnClickListener(v -> { if (listener != null) listener.onTakeClicked(); });
        giftButton.setOnClickListener(v -> { if (listener != null) listener.onGiftClicked(); });
        photoButton.setOnClickListener(v -> { if (listener != null) listener.onPhotoClicked(); });
        interactionButton.setOnClickListener(v -> { if (listener != null) listener.onInteractionClicked(); });
        gameButton.setOnClickListener(v -> { if (listener != null) listener.onGameClicked(); });
        redpacketButton.setOnClickListener(v -> { if (listener != null) listener.onRedpacketClicked(); });
        diceButton.setOnClickListener(v -> { if (listener != null) listener.onDiceClicked(); });
        fingerButton.setOnClickListener(v -> { if (listener != null) listener.onFingerClicked(); });
        topSwitch.setOnCheckedChangeListener((b, checked) -> { if (listener != null) listener.onSwitchTop(checked); });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTyping(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Creates an unattached TextView with the word and 12 pixels of padding on every side.
     */
    private TextView text(String word) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setPadding(12, 12, 12, 12);
        return view;
    }

    /**
     * Like text(), but also appends the view to actions, so it may only be called after actions is
     * created.
     */
    private View action(String word) {
        TextView view = text(word);
        actions.addView(view);
        return view;
    }

    /**
     * Closes the extend menu, the same as hideExtendMenuContainer.
     */
    public void init() {
        extendMenu.setVisibility(GONE);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** Adds an item to the extend menu; a click hands its id to the given listener. */
    public void registerExtendMenuItem(int nameRes, int iconRes, int itemId, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        // nameRes must be a string resource id, because getString throws when it is not found.
        TextView item = text(getContext().getString(nameRes));
        // The icon is drawn above the label, and an iconRes of 0 draws none.
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // The given listener must not be null. The item id is handed back so that one listener can
        // serve several items.
        item.setOnClickListener(v -> listener.onClick(itemId, v));
        extendMenu.addView(item);
    }

    /**
     * Returns this view itself, since the primary row has no separate wrapper object.
     */
    public EaseChatInputMenu getPrimaryMenu() {
        return this;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setFirstVoiceMessage(boolean show, int type) {
        firstVoiceView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFreeViewShow(boolean show) {
        freeView.setVisibility(show ? VISIBLE : GONE);
    }

    /** One-to-one chats offer call, gifts and interaction; club chats offer the club's games. */
    public void setViewBySexAndChatType(int chatType, String conversationId) {
        // A chatType of 1 means a single chat, and any other value gets the group layout; the id
        // "groupsending" also hides call, take, interaction, gift, dice and finger. For example,
        // chatType 1 with an ordinary id shows call, take, interaction, gift, dice and finger and
        // hides game, red packet, pin and notice. chatType 2 with the same id shows gift, dice,
        // finger, game, red packet, pin and notice and hides the rest.
        boolean single = chatType == 1;
        boolean official = "groupsending".equals(conversationId);
        callButton.setVisibility(single && !official ? VISIBLE : GONE);
        takeButton.setVisibility(single && !official ? VISIBLE : GONE);
        interactionButton.setVisibility(single && !official ? VISIBLE : GONE);
        giftButton.setVisibility(official ? GONE : VISIBLE);
        diceButton.setVisibility(official ? GONE : VISIBLE);
        fingerButton.setVisibility(official ? GONE : VISIBLE);
        // The photo button and the free label are not touched here, so they keep their current
        // visibility.
        for (View view : new View[]{gameButton, redpacketButton, topSwitch, groupNotice}) {
            view.setVisibility(single ? GONE : VISIBLE);
        }
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** Closes the extend menu if it is open; true when there was nothing to close. */
    public boolean onBackPressed() {
        // Returns false when it used the back press to close the menu; the caller should run its
        // own back handling only on true.
        if (extendMenu.getVisibility() == VISIBLE) {
            extendMenu.setVisibility(GONE);
            return false;
        }
        return true;
    }

    public void setVoiceIcon(int res) {
        // Swaps the image on the call button, which is the first view in the action row.
        callButton.setImageResource(res);
    }

    public void hideGroupNotice() {
        groupNotice.setVisibility(GONE);
    }

    public void insertText(String text) {
        // Inserts at the cursor's start position without replacing anything.
        editText.getText().insert(editText.getSelectionStart(), text);
    }
}
