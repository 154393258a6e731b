package com.renvorio.hth.view.my.dialog;

import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * Picks one of a list of options.
 */
public class SelectListDialogFragment extends MenuDialogFragment {
    private String[] options;
    private String title;
    private ChooseOptionListener chooseOptionListener;

    public interface ChooseOptionListener {
        void onChooseOption(String option);
    }

    public SelectListDialogFragment(String[] options, String title) {
        this.options = options;
        this.title = title;
    }

    /**
     * Used by the system when it recreates the dialog; the options and listener are not available
     * then.
     */
    public SelectListDialogFragment() {
    }

    public void setChooseOptionListener(ChooseOptionListener listener) {
        chooseOptionListener = listener;
    }

    @Override
    protected void addItems() {
        if (options == null) {
            // Recreated by the system without its options, so there is nothing to pick.
            dismiss();
            return;
        }
        setTitle(title);
        for (String option : options) {
            addItem(option, () -> chooseOptionListener.onChooseOption(option));
        }
    }
}
