/*
 * Makes the presenter and attaches this screen to it before BaseActivity.onCreate runs the hooks,
 * so initView, initData and onClick can already use mPresenter. onDestroy detaches it before the
 * screen goes.
 */
package com.renvorio.hth.base.activity;

import android.os.Bundle;

import com.renvorio.hth.base.BasePresenter;

/**
 * A screen with a presenter: the presenter is made and given this screen before initView.
 */
public abstract class BaseMvpActivity<P> extends BaseActivity {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        // Only a BasePresenter is given the view; a presenter of any other type is kept but never
        // attached.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<Object>) mPresenter).attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
        super.onDestroy();
    }
}
