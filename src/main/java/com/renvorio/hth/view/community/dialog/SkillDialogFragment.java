/*
 * Builds a menu of voice skills the given user offers. GiftMapPresenter loads every skill
 * template, and only the templates whose summon type is in the passed list become rows. Choosing a
 * row sends an invite; success closes the menu and informs the listener. A failure that mentions
 * 心心不足 closes the menu and asks the listener to open recharge.
 */
package com.renvorio.hth.view.community.dialog;

import android.os.Bundle;

import com.renvorio.hth.base.fragment.MenuDialogFragment;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.my.GiftListBean;
import com.renvorio.hth.presenter.my.GiftMapContract;
import com.renvorio.hth.presenter.my.GiftMapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice skills a woman offers (her summon types on shelf), each with its price; choosing one
 * invites her to it. Too few diamonds leads to recharging.
 */
public class SkillDialogFragment extends MenuDialogFragment implements GiftMapContract.View {
    /**
     * Created with the fragment, attached in addItems and detached in onDestroy, so its callbacks
     * arrive only while this view is attached.
     */
    private final GiftMapPresenter presenter = new GiftMapPresenter();
    private ISkillInviteSuccessListener skillInviteSuccessListener;

    public interface ISkillInviteSuccessListener {
        void onInviteSuccess(SkillTemplateData skillTemplateData);

        void onInviteShowRecharge();
    }

    /**
     * A null type list is replaced by an empty one, so onSkillList can call contains safely. In
     * that case no rows are added.
     */
    public static SkillDialogFragment newInstance(String userId, ArrayList<Integer> summonTypes) {
        SkillDialogFragment fragment = new SkillDialogFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putIntegerArrayList("summonTypes", summonTypes == null ? new ArrayList<>() : summonTypes);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSkillInviteSuccessListener(ISkillInviteSuccessListener listener) {
        skillInviteSuccessListener = listener;
    }

    @Override
    protected void addItems() {
        setTitle("邀请TA连麦");
        // Attach comes before the request so the reply has a view to call back.
        presenter.attachView(this);
        presenter.getSkillList();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onSkillList(List<SkillTemplateData> list) {
        List<Integer> onShelf = getArguments().getIntegerArrayList("summonTypes");
        for (SkillTemplateData template : list) {
            // The template's summon type is a string parsed to int before the lookup. For example,
            // "3" matches when the list holds 3, and a non-numeric value throws
            // NumberFormatException.
            if (onShelf.contains(Integer.parseInt(template.getSummonType()))) {
                addInvite(template);
            }
        }
    }

    private void addInvite(SkillTemplateData template) {
        // The row reads title, two spaces, price, 心心/ and unit, for example 唱歌  20心心/小时. The tap
        // invites the user id from the arguments to this template.
        addRow(template.getTitle() + "  " + template.getDiamond() + "心心/" + template.getUnit(),
                () -> presenter.skillInvite(getArguments().getString("userId"), template));
    }

    @Override
    public void onSkillInviteSuccess(SkillTemplateData skillTemplateData) {
        // Dismisses before notifying. The listener must be set, since it is called without a null
        // check.
        dismiss();
        skillInviteSuccessListener.onInviteSuccess(skillTemplateData);
    }

    /**
     * Every failure shows its message. Only one containing 心心不足 also closes the menu and sends the
     * host to recharge; other failures leave the menu open.
     */
    @Override
    public void onSkillInviteFail(String msg) {
        showToast(msg);
        if (msg != null && msg.contains("心心不足")) {
            dismiss();
            skillInviteSuccessListener.onInviteShowRecharge();
        }
    }

    @Override
    public void onGiftMapSuccess(GiftListBean giftListBean) {
    }
}
