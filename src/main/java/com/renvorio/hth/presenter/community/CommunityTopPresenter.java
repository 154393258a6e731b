package com.renvorio.hth.presenter.community;

import com.renvorio.hth.base.BasePresenter;

/**
 * The community tab's header: its results come back through the contract; the tab asks nothing
 * of the server itself.
 */
public class CommunityTopPresenter extends BasePresenter<CommunityTopContract.View> {
}
