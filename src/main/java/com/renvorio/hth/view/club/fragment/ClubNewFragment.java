/*
 * Reads the ClubData argument in initView and fills the page, branching on the user's sex value: 2
 * shows the women's join views, and any other value shows the men's VIP line. onViewClicked routes
 * clicks. Members, meaning club users whose type is not 4, go to the club chat unless they tap the
 * face card. The face card and experience views open FaceCardActivity, and anything else opens
 * ApplyClubDialog.
 */
package com.renvorio.hth.view.club.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.dialog.ApplyClubDialog;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.my.adapter.ClubVideoAdapter;
import com.stx.xmarqueeview.XMarqueeView;

/**
 * A club's intro page: its name and hot videos, and the way in by sex: women show their face card
 * and join, men see their VIP status and apply. Members go straight to the club chat.
 */
public class ClubNewFragment extends BaseFragment {
    TextView tvNameClub;
    ImageView ivClubBadge;
    ImageView ivAppearanceCard;
    TextView tvClubTip;
    LinearLayout llTitle;
    LinearLayout llVideoLook;
    TextView tvGirlJoin;
    TextView tvBoyStatus;
    LinearLayout llBottomButton;
    RecyclerView recycleViewVideo;
    TextView tvGirlExperienceOpen;
    XMarqueeView clubVideoMarquee;
    /**
     * Set in initView and read by onViewClicked, so clicks rely on initView having run first.
     */
    private ClubData clubData;

    public static ClubNewFragment newInstance(ClubData clubData) {
        Bundle args = new Bundle();
        args.putSerializable("clubData", clubData);
        ClubNewFragment fragment = new ClubNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_club_new;
    }

    @Override
    protected void initView() {
        clubData = (ClubData) getArguments().getSerializable("clubData");
        tvNameClub.setText(clubData.getName());
        // Only sex value 2 selects the women's views; every other value gets the men's.
        boolean girl = MyApplication.getInstance().getUserData().getSex() == 2;
        tvGirlJoin.setVisibility(girl ? View.VISIBLE : View.GONE);
        tvGirlExperienceOpen.setVisibility(girl ? View.VISIBLE : View.GONE);
        ivAppearanceCard.setVisibility(girl ? View.VISIBLE : View.GONE);
        tvBoyStatus.setVisibility(girl ? View.GONE : View.VISIBLE);
        // Example: a vip value of 3 shows "VIP3 申请加入".
        tvBoyStatus.setText("VIP" + MyApplication.getInstance().getUserData().getVip() + " 申请加入");
        // Counts every entry of the member list; an empty list shows 0位成员.
        tvClubTip.setText(clubData.getMemberList().size() + "位成员");
        recycleViewVideo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recycleViewVideo.setAdapter(new ClubVideoAdapter(clubData.getRandHotVideoList()));
    }

    @Override
    protected void loadData() {
    }

    public void onViewClicked(View view) {
        // A club user of type 4 counts as a non-member here, and so does having no club user at
        // all.
        boolean member = clubData.getClubUser() != null && clubData.getClubUser().getType() != 4;
        // A member who taps the face card skips the chat and falls to the next branch, so the tap
        // still opens FaceCardActivity.
        if (member && view.getId() != R.id.iv_appearance_card) {
            ChatActivity.enterChatActivity(mActivity, clubData.getEasemobGroupId(), clubData);
        } else if (view.getId() == R.id.iv_appearance_card || view.getId() == R.id.tv_girl_experience_Open) {
            startActivity(new Intent(mActivity, FaceCardActivity.class));
        } else {
            // Passes the user id and the club id as text and shows the dialog in the child
            // fragment manager.
            ApplyClubDialog.newInstance(MyApplication.getInstance().getUserData().getUserId(), String.valueOf(clubData.getClubId()))
                    .show(getChildFragmentManager(), "ApplyClubDialog");
        }
    }
}
