/*
 * Inflates the return-request layout and holds its close, agree, disagree and cancel views in
 * ButterKnife-bound fields. onClick dismisses the dialog whichever view it receives.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

/**
 * Asks whether to agree that a party's red packet be returned.
 */
public class RequestReturnRedPackageDialog extends BaseDialogFragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_agree_cancel_party)
    TextView tvAgreeCancelParty;
    @BindView(R.id.tv_disagree_cancel_party)
    TextView tvDisagreeCancelParty;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_request_return_red_package, container, false);
    }

    public void onClick(View view) {
        dismiss();
    }
}
