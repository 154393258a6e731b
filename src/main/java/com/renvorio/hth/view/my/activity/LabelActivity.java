/*
 * Lets the user pick personal and interest tags from two wrapping chip lists and then submit them.
 * Both tag catalogs are cached on MyApplication. initData either uses that cache or chains
 * selfLabelList and then interestLabelList through the presenter, and setLabelData builds both
 * lists once the catalogs are there. Each tap flips a LabelData's choose flag and rebuilds
 * ownLabel or interestLabel from the flagged catalog entries. The finish button joins the selected
 * template ids into comma strings and sends them with changeInterestLabel, and
 * onChangeInterestSuccess writes the selection back into the cached user data.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.presenter.my.EditSelfLabelContract;
import com.renvorio.hth.presenter.my.EditSelfLabelPresenter;
import com.renvorio.hth.view.my.adapter.LabelUserAdapter;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseMvpActivity<EditSelfLabelPresenter> implements EditSelfLabelContract.View {

    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_own_label)
    RecyclerView rvOwnLabel;
    @BindView(R.id.rv_interest_label)
    RecyclerView rvInterestLabel;
    private LabelUserAdapter ownAdapter;
    private LabelUserAdapter interestAdapter;
    private List<LabelData> ownLabel;
    private List<LabelData> interestLabel;
    /**
     * Comma-joined tag template ids, rebuilt on every finish tap and read again in
     * onChangeInterestSuccess to store on the user info.
     */
    StringBuilder ownerLabelString;
    StringBuilder interestLabelString;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label;
    }

    @Override
    protected EditSelfLabelPresenter getPresenter() {
        return new EditSelfLabelPresenter();
    }

    @Override
    protected void initData() {
        // Only the interest catalog is checked here. setLabelData still reads the self catalog
        // from the same cache, which onLabelList fills before the interest request is ever made.
        if (MyApplication.getInstance().getInterestLabelData() != null) {
            setLabelData();
        } else {
            // Starts the two-step load: onLabelList receives the self catalog and requests the
            // interest catalog, and that callback finally calls setLabelData.
            mPresenter.selfLabelList();
        }

    }

    @Override
    protected void onClick() {
        // 返回
        rlBtnBack.setOnClickListener(view -> finish());
        // 完成
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The separator is added only once the builder is non-empty, so there is no
                // leading or trailing comma: for selected ids 4, 7 and 9 the loop yields "4,7,9".
                ownerLabelString = new StringBuilder();
                for (int i = 0; i < ownLabel.size(); i++) {
                    if (ownerLabelString.length() > 0) {
                        ownerLabelString.append(",");
                    }
                    ownerLabelString.append(ownLabel.get(i).getTagTemplateId());
                }
                interestLabelString = new StringBuilder();
                for (int i = 0; i < interestLabel.size(); i++) {
                    if (interestLabelString.length() > 0) {
                        interestLabelString.append(",");
                    }
                    interestLabelString.append(interestLabel.get(i).getTagTemplateId());
                }
                // With no interest tags chosen, the server receives the literal text "null" rather
                // than an empty string, while the field interestLabelString itself stays empty.
                String string = interestLabelString.toString();
                if (interestLabelString.length() == 0) {
                    string = "null";
                }
                if (ownerLabelString.length() == 0) {
                    showToast("最少选择一个个人标签");
                    return;
                }
                mPresenter.changeInterestLabel(ownerLabelString.toString(), string);
            }
        });
    }


    @Override
    public void onChangeSelfSuccess() {
    }

    /**
     * Runs after the server accepts the change. It copies both selected lists and their id strings
     * into the cached UserData, persists it, and returns RESULT_OK to the caller.
     */
    @Override
    public void onChangeInterestSuccess() {
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setSelfTagList(ownLabel);
        userData.getUserInfo().setSelfTagIds(ownerLabelString.toString());
        userData.getUserInfo().setInterestTagList(interestLabel);
        userData.getUserInfo().setInterestTagIds(interestLabelString.toString());
        MyApplication.getInstance().saveUserData(userData);
        showToast("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * First step of the catalog load: caches the self catalog, then asks for the interest catalog,
     * so setLabelData only runs once both are available.
     */
    @Override
    public void onLabelList(List<LabelData> self) {
        MyApplication.getInstance().setSelfLabelData(self);
        mPresenter.interestLabelList();
    }

    @Override
    public void onInterestList(List<LabelData> interest) {
        MyApplication.getInstance().setInterestLabelData(interest);
        setLabelData();
    }

    /**
     * Reads the user's current tags from the cached UserInfo and marks them in each catalog before
     * the lists are shown. At this point ownLabel and interestLabel are the user's stored lists,
     * not catalog entries, until the first tap rebuilds them.
     */
    public void setLabelData() {
        UserInfo userData = MyApplication.getInstance().getUserData();
        //得到个人的标签
        ownLabel = userData.getSelfTagList();
        //得到所有个人标签的列表
        List<LabelData> labelData1 = MyApplication.getInstance().getSelfLabelData();
        setRvOwnLabel(ownLabel, labelData1, rvOwnLabel, ownAdapter, 1);

        //得到兴趣的标签
        interestLabel = userData.getInterestTagList();
        //得到所有兴趣的标签列表
        List<LabelData> labelData2 = MyApplication.getInstance().getInterestLabelData();
        setRvOwnLabel(interestLabel, labelData2, rvInterestLabel, interestAdapter, 2);
    }

    /**
     * desc:设置标签列表（1 个人标签，2 兴趣标签）
     */
    private void setRvOwnLabel(List<LabelData> labelData, List<LabelData> labelList,
                               RecyclerView recyclerView, LabelUserAdapter adapter, int label) {
        // Marking must happen before the adapter is built, so the first render already shows which
        // chips are chosen.
        setChooseLabel(labelData, labelList);
        //设置可以换行
        recyclerView.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        // The adapter shows the whole catalog. The chosen state lives on the LabelData items
        // themselves, which is why toggling a flag and notifying one position is enough to redraw.
        adapter = new LabelUserAdapter(labelList, 1);
        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LabelData item = (LabelData) adapter.getItem(position);
                // Limits are checked against the current selection size before toggling. Personal
                // tags must stay between 1 and 3, so deselecting the only one or adding a fourth
                // is refused; interest tags are capped at 10 with no minimum.
                if ((label == 1 && ownLabel.size() == 1 && item.isChoose())) {
                    showToast("最少选择1个");
                    return;
                }
                if ((label == 1 && ownLabel.size() == 3 && !item.isChoose())) {
                    showToast("最多不能超过3个");
                    return;
                }
                if ((label == 2 && interestLabel.size() == 10 && !item.isChoose())) {
                    showToast("最多不能超过10个");
                    return;
                }
                // After the flag is flipped, the selection list is rebuilt from the catalog rather
                // than edited in place, so its order follows catalog order, not tap order.
                item.setChoose(!item.isChoose());
                adapter.notifyItemChanged(position);
                if (label == 1) {
                    ownLabel = new ArrayList<>();
                    for (LabelData li : labelList) {
                        if (li.isChoose()) {
                            ownLabel.add(li);
                        }
                    }
                } else {
                    interestLabel = new ArrayList<>();
                    for (LabelData li : labelList) {
                        if (li.isChoose()) {
                            interestLabel.add(li);
                        }
                    }
                }
            }
        });
    }

    /**
     * desc:设置选中的标签
     */
    private void setChooseLabel(List<LabelData> chooseLabel, List<LabelData> labelList) {
        // Marks every catalog entry whose template id matches one of the chosen tags. All entries
        // are cleared first, and the nested scan costs chosen times catalog
        // comparisons.
        for (LabelData li : labelList) {
            li.setChoose(false);
        }
        for (LabelData chooseLabe : chooseLabel) {
            for (LabelData li : labelList) {
                if (chooseLabe.getTagTemplateId() == li.getTagTemplateId()) {
                    li.setChoose(true);
                }
            }
        }
    }
}
