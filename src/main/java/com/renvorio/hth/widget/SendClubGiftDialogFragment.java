/*
 * Shows a four-column grid of gift templates for the member passed to newInstance and sends the
 * tapped one through SendGiftPresenter. The presenter loads the templates after the view is built
 * and reports back through the SendGiftContract.View callbacks. The loaded map fills the grid with
 * its talk gift list, and a successful send dismisses the dialog and hands the gift and the member
 * to the listener. Tapping tv_choose also dismisses it and calls onChooseClick.
 */
package com.renvorio.hth.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.GiftTemplateMap;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.presenter.club.SendGiftContract;
import com.renvorio.hth.presenter.club.SendGiftPresenter;
import com.renvorio.hth.view.microphone.GiftItemAdapter;

/**
 * A gift to one club member: the chat gifts, tap one to send it; 换一个人 picks another member.
 */
public class SendClubGiftDialogFragment extends BaseMvpDialogFragment<SendGiftPresenter> implements SendGiftContract.View {
    /**
     * Set this before a send can succeed or tv_choose is tapped, since both paths call it without
     * a null check.
     */
    private ISendClubGiftSuccessListener sendClubGiftSuccessListener;
    private MemberData member;
    private GiftItemAdapter adapter;

    public interface ISendClubGiftSuccessListener {
        void onSendClubGiftSuccess(GiftTemplateData giftTemplateData, MemberData memberData);

        void onChooseClick();
    }

    /**
     * member goes into the arguments as a Serializable, so MemberData must implement Serializable.
     * It is read back in onViewCreated.
     */
    public static SendClubGiftDialogFragment newInstance(int type, MemberData member) {
        SendClubGiftDialogFragment fragment = new SendClubGiftDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("member", member);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSendClubGiftSuccessListener(ISendClubGiftSuccessListener listener) {
        sendClubGiftSuccessListener = listener;
    }

    @Override
    protected SendGiftPresenter getPresenter() {
        return new SendGiftPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_send_club_gift, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the arguments rather than kept from newInstance, so a recreated fragment still
        // has it.
        member = (MemberData) getArguments().getSerializable("member");
        ((TextView) view.findViewById(R.id.tv_name)).setText("送给 " + member.getNickname());
        RecyclerView gifts = view.findViewById(R.id.recycleView);
        gifts.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // The grid starts empty and fills once onLoadGiftTemplatesBack delivers the templates.
        adapter = new GiftItemAdapter(null);
        gifts.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            // Compares the member's sex with the signed-in user's cached sex; the result is only
            // passed on to the presenter.
            boolean sameSex = member.getSex() == MyApplication.getInstance().getUserData().getSex();
            // The member's user id fills both id parameters, and the item at the tapped position
            // is the template sent.
            mPresenter.sendGift(member.getUserId(), member.getUserId(), adapter.getItem(position), 1, 1, sameSex, true);
        });
        view.findViewById(R.id.tv_choose).setOnClickListener(v -> {
            dismiss();
            sendClubGiftSuccessListener.onChooseClick();
        });
        // Must come after the adapter exists, because the result callback writes into it.
        mPresenter.loadGiftTemplates();
    }

    @Override
    public void onLoadGiftTemplatesBack(GiftTemplateMap giftTemplateMap) {
        // Only the talk gift list of the map is shown.
        adapter.setNewData(giftTemplateMap.getTalkGiftTempList());
    }

    @Override
    public void onSendGiftSuccess(GiftTemplateData giftTemplateData, GiftSendData giftSendData) {
        // Only success closes the dialog; onSendGiftFail leaves it open.
        dismiss();
        sendClubGiftSuccessListener.onSendClubGiftSuccess(giftTemplateData, member);
    }

    @Override
    public void onSendGiftFail() {
    }

    @Override
    public void onApplySuccess() {
    }

    @Override
    public void onInviteSuccess() {
    }
}
