/*
 * Makes the presenter in onCreate, before the dialog's view exists, and detaches it in onDestroy,
 * which comes after onDestroyView. The presenter therefore outlives the views, but it drops this
 * dialog before the dialog is gone.
 */
package com.renvorio.hth.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renvorio.hth.base.BasePresenter;

/**
 * A dialog with a presenter, made and given this dialog when it is created.
 */
public abstract class BaseMvpDialogFragment<P> extends BaseDialogFragment {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
        // Only a BasePresenter is given this dialog as its view.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<Object>) mPresenter).attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
        super.onDestroy();
    }
}
