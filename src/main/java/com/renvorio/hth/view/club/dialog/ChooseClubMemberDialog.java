/*
 * A bottom sheet that shows how many picks remain and lists the PartyApplyListBean entries the
 * user can choose from. The constructor stores the remaining count and the list. onViewCreated,
 * and any later call to refreshMemberStatus, rebuilds the count label and one row per shown entry
 * inside llContainer. Tapping an unselected row's select button passes its bean to
 * OnInvitePartyMemberCallBack. Tapping an avatar opens that user's homepage, and onStart pins the
 * window to the bottom of the screen at full width.
 */
package com.renvorio.hth.view.club.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.club.PartyListData;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;

import java.util.List;
import java.util.Objects;

public class ChooseClubMemberDialog extends BaseDialogFragment {

    @BindView(R.id.tv_member_choose_info)
    TextView tvMemberChooseInfo;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private List<PartyListData.PartyApplyListBean> applyListBeans;
    private int remainMemberNumber;
    private OnInvitePartyMemberCallBack callBack;

    public ChooseClubMemberDialog(int remainNumber, List<PartyListData.PartyApplyListBean> applyListBeans) {
        this.remainMemberNumber = remainNumber;
        this.applyListBeans = applyListBeans;
    }

    /**
     * Used by the system when it recreates the dialog; the count, list and callback are not
     * available then.
     */
    public ChooseClubMemberDialog() {
    }

    /**
     * Returns the list object given to the constructor, so changes a caller makes to it show up on
     * the next refreshMemberStatus.
     */
    public List<PartyListData.PartyApplyListBean> getApplyListBeans() {
        return applyListBeans;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_club_party_choose_member, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && applyListBeans == null) {
            // Recreated by the system without its list, so there is nothing to choose from.
            dismiss();
            return;
        }
        refreshMemberStatus();
    }

    /**
     * This must run after the views are bound, because it writes to tvMemberChooseInfo and
     * llContainer. Callers can run it again to redraw after changing the list in place.
     * remainMemberNumber has no setter, so the count stays as constructed.
     */
    public void refreshMemberStatus() {
        String numberStr = " " + remainMemberNumber + " ";
        String str = "还可以选择" + numberStr + "位";
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF66B3"));
        // The padded number is located in the full string so only it is colored. For example,
        // remainMemberNumber 3 gives " 3 ", found at index 5 after the five-character prefix, so
        // characters 5 to 7 are colored.
        int start = str.indexOf(numberStr);
        spannableString.setSpan(fcs, start, start + numberStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMemberChooseInfo.setText(spannableString);

        // keep the first child and rebuild the member rows after it
        ViewGroup parent = llContainer;
        // Without this removal, each refresh would append another copy of every row below the
        // earlier ones.
        if (parent.getChildCount() > 1) {
            parent.removeViews(1, parent.getChildCount() - 1);
        }
        for (int i = 0; i < applyListBeans.size(); i++) {
            PartyListData.PartyApplyListBean bean = applyListBeans.get(i);
            int applyStatus = bean.getApplyStatus();
            // Entries whose applyStatus or verifyArrive is 3 get no row at all.
            if (applyStatus == 3 || bean.getVerifyArrive() == 3) {
                continue;
            }
            boolean selectStatus = applyStatus == 2;
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_club_member_list, parent, false);
            parent.addView(itemView);
            MemberViewHolder holder = new MemberViewHolder(itemView);
            holder.tvSelect.setSelected(selectStatus);
            // Integer division drops the remainder; for example, a charm value of 250 shows as M2
            // and 99 shows as M0.
            holder.tvCharmLevel.setText(String.format("M%d", bean.getCharmValue() / 100));
            holder.tvNickName.setText(bean.getNickname());
            holder.tvSelect.setText(selectStatus ? "已选择" : "选择");
            holder.tvMemberStatus.setText(String.format("%s  报名聚会", bean.getGmtCreate()));
            // Each row captures its own selectStatus, so an already selected row ignores taps.
            // Other rows call callBack, which must be set through setCallBack first because it is
            // used without a null check.
            holder.tvSelect.setOnClickListener(v -> {
                if (selectStatus) {
                    return;
                }
                callBack.onInvitePartyMember(bean);
            });
            String avatarUrl = bean.getAvatar();
            GlideUtils.showImage(holder.ivAvatar,avatarUrl,R.drawable.ease_default_image,R.drawable.ease_default_image);
            holder.ivAvatar.setOnClickListener(v-> UserHomepageActivity.enterUserHomepageActivity(getActivity(),String.valueOf(bean.getUserId())));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog exists. The height is the
        // dimen_500 resource converted to whole pixels.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = getResources().getDisplayMetrics().widthPixels;
        windowParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_500);
        window.setAttributes(windowParams);
    }

    public void setCallBack(OnInvitePartyMemberCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnInvitePartyMemberCallBack {
        void onInvitePartyMember(PartyListData.PartyApplyListBean applyListBean);
    }

    static class MemberViewHolder {
        View itemView;
        ImageView ivAvatar;
        TextView tvSelect;
        TextView tvNickName;
        TextView tvCharmLevel;
        TextView tvMemberStatus;

        MemberViewHolder(View itemView) {
            this.itemView = itemView;
            ivAvatar = itemView.findViewById(R.id.iv_member_avatar);
            tvSelect = itemView.findViewById(R.id.tv_select);
            tvNickName = itemView.findViewById(R.id.tv_member_nick_name);
            tvCharmLevel = itemView.findViewById(R.id.tv_member_charm_level);
            tvMemberStatus = itemView.findViewById(R.id.tv_member_status);
        }
    }
}
