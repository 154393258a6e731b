/*
 * Base for dialogs. onAttach keeps the host activity as the context for toasts and the progress
 * dialog, onViewCreated binds the views, and onDestroyView closes the progress dialog and unbinds.
 * show(manager) tags the fragment with its class's simple name.
 */
package com.renvorio.hth.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renvorio.hth.base.Prompts;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every dialog: binds its views once they are created and offers the toast and progress helpers.
 */
public class BaseDialogFragment extends DialogFragment {
    protected Activity mActivity;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so the next view's onViewCreated starts from a fresh binding and a later
            // call finds nothing to unbind.
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    public void showToast(String msg) {
        Prompts.toast(mActivity, msg);
    }

    public void showProgress(String msg) {
        progressDialog = Prompts.showProgress(mActivity, progressDialog, msg);
    }

    public void dismissProgress() {
        Prompts.dismissProgress(progressDialog);
    }
}
