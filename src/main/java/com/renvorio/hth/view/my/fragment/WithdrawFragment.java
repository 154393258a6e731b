/*
 * Shows withdrawal records, paged through WithdrawPresenter. loadData fetches the first request,
 * and load-more fetches further pages. Pull-to-refresh resets the presenter's page index to 1
 * before fetching. onListSuccess stops the refresh spinner and replaces or appends rows depending
 * on that index, so the presenter owns all paging state.
 */
package com.renvorio.hth.view.my.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.my.WithdrawData;
import com.renvorio.hth.presenter.my.WithdrawContract;
import com.renvorio.hth.presenter.my.WithdrawPresenter;
import com.renvorio.hth.view.my.adapter.WithdrawAdapter;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawFragment extends BaseMvpFragment<WithdrawPresenter> implements WithdrawContract.View {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private WithdrawAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        adapter = new WithdrawAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setLoadMoreView(new SimpleLoadMoreView());

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Does not change the page index here; which page getList fetches is decided in
                // the presenter.
                mPresenter.getList();
            }
        }, recycleView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before fetching so onListSuccess sees page 1 and replaces the rows.
                mPresenter.setPageIndex(1);
                mPresenter.getList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void loadData() {
        mPresenter.getList();
    }

    @Override
    protected WithdrawPresenter getPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    public void onListSuccess(List<WithdrawData> list) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // An empty page stops load-more; the spinner has already been cleared above.
        if (list.isEmpty()) {
            if (mPresenter.getPageIndex() == 1) {
                adapter.setNewData(list);
            }
            adapter.loadMoreEnd();
        } else {
            if (mPresenter.getPageIndex() == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
        }
    }
}
