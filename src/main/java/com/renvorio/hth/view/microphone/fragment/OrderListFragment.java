/*
 * Lists all chat orders currently offered to the user and lets each one be accepted through the
 * reply dialog or refused. Every action ends in getGirlChatOrder, whose result replaces the whole
 * list in onGirlChatOrderSuccess and stops the pull-to-refresh spinner. When the list is empty, an
 * empty view offers a button that switches the parent fragment to its chat list tab. The income
 * callbacks of the shared contract are left empty here.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.easemob.order.IncomeBean;
import com.renvorio.hth.easemob.order.LastIncomeBean;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.presenter.microphone.SummonGirlContract;
import com.renvorio.hth.presenter.microphone.SummonGirlPresenter;
import com.renvorio.hth.view.microphone.adapter.OrderListAdapter;
import com.renvorio.hth.view.microphone.dialog.SummonReplyDialogFragment;

import java.util.List;

/**
 * 功能描述:女神召唤单列表
 */
public class OrderListFragment extends BaseMvpFragment<SummonGirlPresenter> implements SummonGirlContract.View {
    @BindView(R.id.swiperLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    OrderListAdapter orderListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected SummonGirlPresenter getPresenter() {
        return new SummonGirlPresenter();
    }

    @Override
    protected void loadData() {
        orderListAdapter = new OrderListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(orderListAdapter);
        // The empty view must be set before getEmptyView is used to find its button.
        orderListAdapter.setEmptyView(R.layout.layout_no_order, recyclerView);

        TextView tvChatList = orderListAdapter.getEmptyView().findViewById(R.id.tv_chat_list);
        tvChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a parent exists it must be a MicrophoneFragment, or the cast throws
                // ClassCastException.
                if (getParentFragment() != null) {
                    MicrophoneFragment microphoneFragment = (MicrophoneFragment) getParentFragment();
                    microphoneFragment.chooseTabChatList();
                }
            }
        });
        // First load; later loads come from pull-to-refresh, the dialog callbacks, an ignore
        // result or refreshList.
        mPresenter.getGirlChatOrder();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getGirlChatOrder();
            }
        });
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child's id decides the action, and the item at that adapter position
                // supplies the order.
                ChatOrderBean chatOrderBean = (ChatOrderBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_accept:
                        SummonReplyDialogFragment fragment = SummonReplyDialogFragment.newInstance(chatOrderBean);
                        fragment.show(getChildFragmentManager(), SummonReplyDialogFragment.class.getSimpleName());
                        // Success and failure both reload the list, so the answered order is
                        // replaced by the server's current list either way.
                        fragment.setDialogConfirmCallBack(new SummonReplyDialogFragment.DialogConfirmCallBack() {
                            @Override
                            public void onCommentSuccess() {
                                mPresenter.getGirlChatOrder();
                            }

                            @Override
                            public void onCommentFail() {
                                mPresenter.getGirlChatOrder();
                            }
                        });
                        break;
                    case R.id.tv_refuse:
                        // The list is not changed locally; onChatOrderIgnoreSuccess reloads it
                        // from the server.
                        mPresenter.chatOrderIgnore(chatOrderBean.getChatOrderId());
                        break;
                }
            }
        });
    }

    @Override
    public void onGirlChatOrderSuccess(List<ChatOrderBean> list) {
        // Stops the spinner only when a pull-to-refresh started this load.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // Replaces the whole list; an empty result brings up the empty view.
        orderListAdapter.setNewData(list);
    }

    @Override
    public void onChatOrderIgnoreSuccess() {
        mPresenter.getGirlChatOrder();
    }

    @Override
    public void onIncomeSuccess(IncomeBean incomeBean) {

    }

    @Override
    public void onLastIncomeSuccess(LastIncomeBean lastIncomeBean) {

    }

    public void refreshList() {
        // Skipped while the presenter is not yet created, so it is safe for a caller to invoke
        // this early.
        if (mPresenter != null)
            mPresenter.getGirlChatOrder();
    }
}
