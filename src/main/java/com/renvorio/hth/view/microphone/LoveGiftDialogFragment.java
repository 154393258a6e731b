/*
 * Shows a bottom-anchored dialog where the user picks a gift quantity of 1, 10 or 100, and passes
 * the result of a gift send to a registered listener. newInstance stores the target user id in the
 * fragment arguments. onViewCreated binds the three quantity buttons, reads that id back, and asks
 * the presenter to load gift templates. The presenter then calls back into the
 * SendGiftContract.View methods. The success and failure callbacks both call the listener directly
 * and then dismiss, so setGiftSuccessListener must be called before a send result arrives.
 */
package com.renvorio.hth.view.microphone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.GiftTemplateMap;
import com.renvorio.hth.presenter.club.SendGiftContract;
import com.renvorio.hth.presenter.club.SendGiftPresenter;

import java.util.Objects;

public class LoveGiftDialogFragment extends BaseMvpDialogFragment<SendGiftPresenter> implements SendGiftContract.View {


    public void setGiftSuccessListener(IGiftSuccessListener giftSuccessListener) {
        this.giftSuccessListener = giftSuccessListener;
    }

    private Unbinder unbinder;
    private String targetUserId;
    private IGiftSuccessListener giftSuccessListener;

    /**
     * Maps the clicked button's id to a quantity. Any other id leaves the previous count
     * unchanged. That many of the loaded gift are then sent.
     */
    @OnClick({R.id.tv_one, R.id.tv_ten, R.id.tv_hundred})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_one) {
            giftNumber=1;
        } else if (view.getId() == R.id.tv_ten) {
            giftNumber=10;
        } else if (view.getId() == R.id.tv_hundred) {
            giftNumber=100;
        }
        if(null==currentGift){
            return;
        }
        // As the gift dialog's quick buttons in a one-to-one chat: the peer is target and id.
        mPresenter.sendGift(targetUserId, targetUserId, currentGift, giftNumber, 1, false, true);
    }

    private GiftTemplateData currentGift;
    /**
     * Starts at 1, so the count reported to the listener is 1 until a quantity button is pressed.
     */
    private int giftNumber=1;


    /**
     * Puts the id in the arguments bundle rather than a field, so it is still there when the
     * framework re-creates the fragment. onViewCreated reads it back under the same key.
     */
    public static LoveGiftDialogFragment newInstance(String targetUserId) {
        Bundle args = new Bundle();
        LoveGiftDialogFragment fragment = new LoveGiftDialogFragment();
        args.putString("targetUserId", targetUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own size is not applied. The dialog
        // window size is set in onStart instead.
        View inflate = inflater.inflate(R.layout.dialog_love_gift, null);
        return inflate;
    }

    @Override
    protected SendGiftPresenter getPresenter() {
        return new SendGiftPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is only non-null when the fragment was built through newInstance.
        targetUserId = getArguments().getString("targetUserId");
        mPresenter.loadGiftTemplates();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having assigned unbinder. Unbinding removes the click listeners
        // from the quantity buttons.
        unbinder.unbind();
    }

    //==============以下处理Dialog显示时的背景大小，位置，动画等======================================
    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment is running without a dialog. The window is sized
        // here rather than earlier because the dialog window is available by onStart.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Uses the full screen width and a fixed height from dimen_400. Together with the
        // transparent background and zero decor padding, the content reaches both screen edges.
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels,
                (int) getActivity().getResources().getDimension(R.dimen.dimen_400));
        window.setGravity(Gravity.BOTTOM);

    }
    //===================================结束位置===============================================


    @Override
    public void onApplySuccess() {

    }

    @Override
    public void onInviteSuccess() {

    }

    @Override
    public void onSendGiftSuccess(GiftTemplateData giftTemplateData, GiftSendData giftSendData) {
        // Reports giftNumber as selected in this dialog, not any count carried in giftSendData.
        giftSuccessListener.onSendGiftSuccess(giftTemplateData, giftNumber);
        dismiss();
    }

    @Override
    public void onSendGiftFail() {
        // A failed send is treated as a reason to ask the user to recharge.
        giftSuccessListener.onShowRecharge();
        dismiss();
    }

    @Override
    public void onLoadGiftTemplatesBack(GiftTemplateMap giftTemplateMap) {
        // The first chat gift, as the gift dialog starts with; none loaded keeps the buttons idle.
        if (giftTemplateMap.getTalkGiftTempList().size() > 0) {
            currentGift = giftTemplateMap.getTalkGiftTempList().get(0);
        }
    }

    /**
     * Implemented by the host to react after the dialog closes: either a sent gift with its count,
     * or a request to show recharge.
     */
    public interface IGiftSuccessListener {
        void onSendGiftSuccess(GiftTemplateData gift, int number);

        void onShowRecharge();
    }
}
