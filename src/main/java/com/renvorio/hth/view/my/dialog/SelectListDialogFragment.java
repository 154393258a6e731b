package com.renvorio.hth.view.my.dialog;

import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * Picks one of a list of options.
 */
public class SelectListDialogFragment extends MenuDialogFragment {
    private final String[] options;
    private final String title;
    private ChooseOptionListener chooseOptionListener;

    public interface ChooseOptionListener {
        void onChooseOption(String option);
    }

    public SelectListDialogFragment(String[] options, String title) {
        this.options = options;
        this.title = title;
    }

    public void setChooseOptionListener(ChooseOptionListener listener) {
        chooseOptionListener = listener;
    }

    @Override
    protected void addItems() {
        setTitle(title);
        for (String option : options) {
            addItem(option, () -> chooseOptionListener.onChooseOption(option));
        }
    }
}
