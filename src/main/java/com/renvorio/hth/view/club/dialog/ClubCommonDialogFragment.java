/*
 * Reuses the base dialog's arguments and layout and replaces its button callback so the click goes
 * to whichever host implements ViewClick.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A confirm dialog whose button reports to its host (the parent fragment, else the activity).
 */
public class ClubCommonDialogFragment extends CommonDialogFragment {
    public interface ViewClick {
        void onDialogButtonClick();
    }

    public static ClubCommonDialogFragment newInstance(String dialogContent, String confirmName, int confirmBgResource) {
        ClubCommonDialogFragment fragment = new ClubCommonDialogFragment();
        // A base instance is built only for its argument bundle, which this subclass adopts so the
        // base reads the same keys.
        fragment.setArguments(CommonDialogFragment.newInstance(dialogContent, confirmName, confirmBgResource).getArguments());
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCommonDialogCallBack(() -> {
            // The parent fragment is preferred when it implements ViewClick; otherwise the
            // activity is tried, and if neither does, the click does nothing.
            Object host = getParentFragment() instanceof ViewClick ? getParentFragment() : getActivity();
            if (host instanceof ViewClick) {
                ((ViewClick) host).onDialogButtonClick();
            }
        });
    }
}
