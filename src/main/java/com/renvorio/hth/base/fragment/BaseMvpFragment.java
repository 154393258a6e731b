/*
 * The presenter is made in onCreate, ahead of onCreateView and initView, and it stays across view
 * rebuilds. It is detached only in onDestroy, after which BasePresenter drops any answer still on
 * its way.
 */
package com.renvorio.hth.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renvorio.hth.base.BasePresenter;

/**
 * A page with a presenter, made and given this page before the view exists.
 */
public abstract class BaseMvpFragment<P> extends BaseFragment {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<Object>) mPresenter).attachView(this);
        }
    }

    /**
     * Empty by default, so a page that needs no view set-up only writes getLayoutId and loadData.
     */
    @Override
    protected void initView() {
    }

    @Override
    public void onDestroy() {
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
        super.onDestroy();
    }
}
