/*
 * Shows one punishment-game template as a card and lets the user switch to their own text.
 * newInstance packs the type, template and club data as arguments, and initView reads them to pick
 * the background, power icon and label text. The isCustom flag is shared state: the first tap on
 * the change label sets it, and it decides whether the getters return the typed text or the
 * template's data. A hosting screen reads the result through the getters.
 */
package com.renvorio.hth.view.club.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.ClubGame;
import com.renvorio.hth.utils.CommonUtil;

public class ClubGameDetailFragment extends BaseFragment {
    @BindView(R.id.layout_frame)
    FrameLayout frameLayout;
    @BindView(R.id.et_game_desc)
    EditText etGameDesc;
    @BindView(R.id.tv_game_change)
    TextView tvGameChange;
    @BindView(R.id.iv_club_power)
    ImageView ivClubPower;

    /**
     * 0 means the template is used and 1 means custom text; it only ever goes from 0 to 1.
     */
    private int isCustom = 0;
    private ClubData clubData;
    private ClubGame.TemplateListBean templateListBean;


    /**
     * The argument keys "type", "templateListBean" and "clubData" must match the ones initView
     * reads.
     */
    public static ClubGameDetailFragment newInstance(int type, ClubGame.TemplateListBean templateListBean, ClubData clubData) {
        Bundle bundle = new Bundle();
        ClubGameDetailFragment fragment = new ClubGameDetailFragment();
        bundle.putInt("type", type);
        bundle.putSerializable("templateListBean", templateListBean);
        bundle.putSerializable("clubData", clubData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_club_game_detail;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        clubData = (ClubData) getArguments().getSerializable("clubData");
        if (getArguments() != null) {
            templateListBean = (ClubGame.TemplateListBean) getArguments().getSerializable("templateListBean");
            // The template name is shown but locked against editing and focus until the user
            // switches to custom mode.
            etGameDesc.setText(templateListBean.getName());
            etGameDesc.setEnabled(false);
            etGameDesc.setFocusable(false);
            etGameDesc.setFocusableInTouchMode(false);
            // Type 2 uses its own background and hides both the power icon and the change label.
            // Other types show the label, show the power icon only when the club user type is 4,
            // and pick the icon image by playType 1 versus any other value.
            if (getArguments().getInt("type", 0) == 2) {
                frameLayout.setBackgroundResource(R.mipmap.club_bg_message_group_game_truelove);
                ivClubPower.setVisibility(View.GONE);
                tvGameChange.setVisibility(View.GONE);
            } else {
                if (clubData.getClubUser().getType() == 4) {
                    ivClubPower.setVisibility(View.VISIBLE);
                } else {
                    ivClubPower.setVisibility(View.GONE);
                }
                if (templateListBean.getPlayType() == 1) {
                    ivClubPower.setImageResource(R.mipmap.club_bg_message_group_game_adventure_limit);
                } else {
                    ivClubPower.setImageResource(R.mipmap.club_bg_message_group_game_adventure_timelimit);
                }
                tvGameChange.setVisibility(View.VISIBLE);

                frameLayout.setBackgroundResource(R.mipmap.club_bg_message_group_game_adventure);
            }
        }
        // The label text depends on whether the current club user's type is 4.
        if (clubData.getClubUser().getType() != 4) {
            tvGameChange.setText("自定义惩罚主题");
        } else {
            tvGameChange.setText("俱乐部成员可自定义游戏惩罚");
        }
    }

    @OnClick(R.id.tv_game_change)
    public void onViewClicked() {
        // Club user type 4 cannot switch to custom text. For others only the first tap acts: it
        // unlocks, clears the text and shows the keyboard.
        if (clubData.getClubUser().getType() == 4) {
            return;
        }
        if (isCustom == 0) {
            etGameDesc.setEnabled(true);
            etGameDesc.setText("");
            CommonUtil.showKeyboard(etGameDesc,mActivity);
            isCustom = 1;
        }
    }

    public String getDiamond() {
        // Without a template, this returns "55" and getGameType returns 1.
        if (templateListBean != null) {
            return templateListBean.getDiamond();
        }
        return "55";
    }

    public int getGameType() {
        if (templateListBean != null) {
            return templateListBean.getPlayType();
        }
        return 1;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public String getGameContent() {
        // In custom mode this returns the typed text; otherwise it returns the template's
        // punishment id as a string.
        if (isCustom == 1) {
            return etGameDesc.getText().toString();
        } else {
            return String.valueOf(templateListBean.getPunishmentTemplateId());
        }

    }

    public String getGameName() {
        // In custom mode the typed text is also the game name; otherwise the template's name is
        // returned.
        if (isCustom == 1) {
            return etGameDesc.getText().toString();
        } else {
            return templateListBean.getName();
        }

    }
}
