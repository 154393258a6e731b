/*
 * Builds the notice by borrowing the arguments of a plain CommonDialogFragment made with the given
 * text, a 知道了 button and a pink background, then attaches an empty callback.
 */
package com.renvorio.hth.view.club.dialog;

import com.renvorio.hth.R;

/**
 * A notice with one button that only closes it.
 */
public class PartyMemberAlreadyInOtherPartyDialog extends CommonDialogFragment {
    public static PartyMemberAlreadyInOtherPartyDialog newInstance(String text) {
        PartyMemberAlreadyInOtherPartyDialog dialog = new PartyMemberAlreadyInOtherPartyDialog();
        dialog.setArguments(CommonDialogFragment.newInstance(text, "知道了", R.drawable.pink_button_gradient_shape_bg).getArguments());
        dialog.setCommonDialogCallBack(() -> { });
        return dialog;
    }
}
