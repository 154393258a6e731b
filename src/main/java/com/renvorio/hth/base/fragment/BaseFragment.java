/*
 * A page's view passes through onCreateView, which inflates getLayoutId, then onViewCreated, which
 * binds, clears the loaded flag and runs initView, then onResume, where loadData runs once per
 * view. The flag is cleared for each new view, so a page whose view is destroyed and made again
 * loads its data again on its next resume. Merely pausing and resuming does not reload. The host
 * activity from onAttach is the context for toasts and the progress dialog.
 */
package com.renvorio.hth.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvorio.hth.base.Prompts;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every page: inflates its layout, binds its views, runs initView, and loads its data the first
 * time it is shown (resumed).
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private Unbinder unbinder;
    /**
     * True once loadData has run for the current view.
     */
    private boolean loaded;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        loaded = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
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
