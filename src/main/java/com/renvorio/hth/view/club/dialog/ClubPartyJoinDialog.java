/*
 * Carries the party and its detail as JSON strings in the argument bundle and parses them back
 * when the view is built, then fills in the bar name and party time and sets the join button's
 * label and enabled state from the detail. Join reports the party id to the parent fragment if it
 * implements DialogJoinClick; cancel only dismisses.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.entiy.club.PartyDetail;

/**
 * A party invitation: the bar, time and award, and a button to join that reports the party to
 * the parent fragment.
 */
public class ClubPartyJoinDialog extends BaseDialogFragment {
    public interface DialogJoinClick {
        void onDialogJoinClick(String partyId);
    }

    public static ClubPartyJoinDialog newInstance(int chatType, PartyDetail partyDetail, EaseParty easeParty) {
        ClubPartyJoinDialog dialog = new ClubPartyJoinDialog();
        Bundle args = new Bundle();
        args.putInt("chatType", chatType);
        // Gson turns both objects into strings, so the bundle needs no Parcelable or Serializable
        // form of these types.
        args.putString("partyDetail", new Gson().toJson(partyDetail));
        args.putString("easeParty", new Gson().toJson(easeParty));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_club_party_join, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EaseParty party = new Gson().fromJson(getArguments().getString("easeParty"), EaseParty.class);
        PartyDetail detail = new Gson().fromJson(getArguments().getString("partyDetail"), PartyDetail.class);
        ((TextView) view.findViewById(R.id.tv_party_title)).setText(party.getBar_name());
        ((TextView) view.findViewById(R.id.tv_party_time)).setText(party.getParty_time());
        TextView join = view.findViewById(R.id.tv_confirm);
        join.setText(detail.getIsApply() == 1 ? "已报名" : "参加");
        // Join is enabled only when the member has not applied and the party is not finished:
        // isApply 0 with isFinish 0 enables it, while either flag at 1 disables it.
        join.setEnabled(detail.getIsApply() != 1 && detail.getIsFinish() != 1);
        join.setOnClickListener(v -> {
            // Joining does not dismiss the dialog here.
            if (getParentFragment() instanceof DialogJoinClick) {
                ((DialogJoinClick) getParentFragment()).onDialogJoinClick(party.getParty_id());
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
