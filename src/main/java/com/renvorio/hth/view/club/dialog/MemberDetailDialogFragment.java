package com.renvorio.hth.view.club.dialog;

import com.renvorio.hth.base.fragment.BaseDialogFragment;

/**
 * A club member's sheet; its host hears when the user chooses to leave the club.
 */
public class MemberDetailDialogFragment extends BaseDialogFragment {
    public interface IMemberDetailListener {
        void onExitClub();
    }
}
