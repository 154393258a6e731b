/*
 * Base row for the chat list. The constructor has the subclass inflate its layout into this
 * LinearLayout, looks up the views that rows share, then lets the subclass find its own views.
 * setUpView rebinds the row to a message, loads the sender's avatar from the JSON profile attached
 * to the message, and wires clicks and long clicks to the listener. It then runs the subclass's
 * onSetUpView and onViewUpdate, in that order. A given layout may lack any of the shared views, so
 * the base class checks for null before it uses them.
 */
package com.renvorio.hth.easemob.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.widget.EaseChatMessageList.MessageListItemClickListener;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

/**
 * One chat message row: inflates through the subclass's hooks, binds the views every row has
 * (avatar, send spinner, failure mark, read count, invite button, recharge hint) and routes their
 * clicks to the list's MessageListItemClickListener.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    protected List<MemberData> memberDatas;
    protected ImageView userAvatarView;
    protected View progressBar;
    protected View statusView;
    protected TextView ackedView;
    protected View self_msg_status;
    protected TextView tv_invite_group_click;
    protected View ivNoDiamondDesc;
    /**
     * Set only in setUpView. Click handlers read it when they fire and do nothing while it is
     * null.
     */
    protected MessageListItemClickListener itemClickListener;

    /**
     * onInflateView and onFindViewById are called from here, before any subclass constructor body
     * runs. They can rely only on the fields set above them: context, message, position, adapter,
     * memberDatas and inflater.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter, List<MemberData> memberDatas) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.memberDatas = memberDatas;
        inflater = LayoutInflater.from(context);
        // Must come before the lookups below, because those lookups search this row's children.
        // findViewById returns null for any id the inflated layout lacks.
        onInflateView();
        userAvatarView = findViewById(R.id.iv_userhead);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        ackedView = findViewById(R.id.tv_ack);
        self_msg_status = findViewById(R.id.self_msg_status);
        tv_invite_group_click = findViewById(R.id.tv_invite_group_click);
        ivNoDiamondDesc = findViewById(R.id.iv_no_diamond_desc);
        // Runs last, once the layout exists and the shared fields are filled, so a subclass can
        // use or reassign them.
        onFindViewById();
    }

    /** Binds the row to a message and shows it. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        // setUpView may get a different message from the one the constructor saw. The fields are
        // replaced and every listener below is set again for the new message.
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // The sender's profile travels as a JSON string attribute on the message. When user comes
        // back null, both the avatar load and the long-press handler are skipped.
        EaseUser user = new Gson().fromJson(message.getStringAttribute("message_userinfo", ""), EaseUser.class);
        if (user != null && userAvatarView != null) {
            GlideUtils.showImage(userAvatarView, user.getAvatar(), R.mipmap.ic_launcher);
        }
        // Set even when the profile is missing, because this click needs only the raw sender id.
        setClickListener(userAvatarView, () -> itemClickListener.onUserAvatarClick(message.getFrom()));
        if (userAvatarView != null && user != null) {
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    // Strips the "htho.user." prefix from the sender id, so "htho.user.42" becomes
                    // "42". getSex() and getVip() must hold decimal integer strings, since
                    // Integer.parseInt reads them. charmValue is fixed at 0.
                    itemClickListener.onUserAvatarLongClick(new MemberData(message.getFrom().replace("htho.user.", ""), user.getNickname(),
                            user.getAvatar(), Integer.parseInt(user.getSex()), 0, Integer.parseInt(user.getVip())));
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            });
        }
        // The task-like, task-image and call views exist only in some layouts. setClickListener
        // skips any view that is missing.
        setClickListener(findViewById(R.id.layout_message_item), () -> itemClickListener.onBubbleClick(message));
        setClickListener(statusView, () -> itemClickListener.onResendClick(message));
        setClickListener(tv_invite_group_click, () -> itemClickListener.onOperateClubJoin(message));
        setClickListener(ivNoDiamondDesc, () -> itemClickListener.onRecharge());
        setClickListener(findViewById(R.id.im_finish_task_like), () -> itemClickListener.onLikeClick(message));
        setClickListener(findViewById(R.id.im_finish_task_image), () -> itemClickListener.onFinishVideoClick(message));
        setClickListener(findViewById(R.id.bubble_call), () -> itemClickListener.onCall());
        View bubble = findViewById(R.id.layout_message_item);
        if (bubble != null) {
            bubble.setOnLongClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onBubbleLongClick(message);
                return true;
            });
        }
        // Subclass setup runs after the base listeners. A subclass that sets its own click
        // listener on the same view replaces the base one, as EaseChatRowVoice does for the
        // bubble.
        onSetUpView();
        onViewUpdate(message);
    }

    /**
     * A null view is ignored. Otherwise action runs only if itemClickListener is non-null at the
     * moment of the click.
     */
    private void setClickListener(View view, Runnable action) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (itemClickListener != null) action.run();
            });
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
