/*
 * Implements a minimal dialog fragment that inflates a text-only club-apply layout with a single
 * bound apply button. Hosts can register a DialogApplyClick callback through the setter.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

public class ApplyClubTextDialog extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.tv_apply)
    TextView tvApply;

    private DialogApplyClick dialogApplyClick;

    public void setOnDialogApplyClick(DialogApplyClick dialogApplyClick) {
        this.dialogApplyClick = dialogApplyClick;
    }

    public interface DialogApplyClick {
        void onDialogApplyClick();
    }

    /**
     * The arguments bundle is empty; the dialog takes no parameters.
     */
    public static ApplyClubTextDialog newInstance() {
        Bundle args = new Bundle();
        ApplyClubTextDialog fragment = new ApplyClubTextDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, passing false, so the dialog framework adds the view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_club_text_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.tv_apply)
    @Override
    public void onClick(View v) {
        // The click arrives through the binding's debounced listener.
        switch (v.getId()) {
            case R.id.tv_apply:
                break;
        }
    }


}
