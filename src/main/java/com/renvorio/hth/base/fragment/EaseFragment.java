/*
 * Unlike BaseFragment, this base neither inflates a layout nor binds views; the subclass makes its
 * own view. onCreate keeps the activity and attaches the presenter, onActivityCreated runs
 * initView and then setUpView, and onDestroy closes the progress dialog and detaches the
 * presenter.
 */
package com.renvorio.hth.base.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.base.Prompts;

/**
 * The chat page's base: its presenter, and initView then setUpView once the page's activity
 * exists (after the subclass has read its arguments).
 */
public abstract class EaseFragment<P> extends Fragment {
    protected P mPresenter;
    public FragmentActivity mActivity;
    private ProgressDialog progressDialog;

    protected abstract P getPresenter();

    protected abstract void initView();

    protected abstract void setUpView();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate comes after onAttach, so requireActivity finds the activity here. mActivity is
        // public and typed FragmentActivity, unlike in the other bases.
        mActivity = requireActivity();
        mPresenter = getPresenter();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<Object>) mPresenter).attachView(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first, so setUpView can use what initView found or set.
        initView();
        setUpView();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is closed here, in onDestroy, because this base has no onDestroyView
        // of its own.
        dismissProgress();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
        super.onDestroy();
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
