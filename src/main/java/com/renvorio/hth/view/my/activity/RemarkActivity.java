/*
 * Edits the remark name shown for another user. enterRemarkActivity starts it for a result from a
 * fragment and passes the target UserData. initData builds a title bar whose right-hand save
 * button sends the user id and the text through the presenter. On success the remark is stored in
 * the local contact record via DemoHelper and RESULT_OK is returned. Most callbacks of the shared
 * dynamic-list contract are left empty here.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.dynamic.DynamicListContract;
import com.renvorio.hth.presenter.dynamic.DynamicListPresenter;
import com.renvorio.hth.utils.TitleBar;

import java.util.List;

public class RemarkActivity extends BaseMvpActivity<DynamicListPresenter> implements DynamicListContract.View {

    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    /**
     * The user whose remark is being edited, read from the intent in initData before any click can
     * use it.
     */
    UserData targetUserData;

    public static void enterRemarkActivity(Fragment context, UserData userData) {
        Intent intent = new Intent(context.getActivity(), RemarkActivity.class);
        intent.putExtra("userData", userData);
        // The calling fragment receives the outcome under request code 121.
        context.startActivityForResult(intent, 121);
    }

    @Override
    protected void initData() {
        targetUserData = (UserData) getIntent().getSerializableExtra("userData");
        TitleBar bar = new TitleBar(this);
        bar.setTitle("备注名");
        bar.getRight().setText("保存");
        bar.getRight().setTextColor(getResources().getColor(R.color.text_5b5aaa_color));
        bar.getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = etRemark.getText().toString();
                // Whitespace-only input is refused, but the untrimmed text is what gets sent.
                if (s.trim().length() == 0) {
                    showToast("请输入备注名");
                    return;
                }
                mPresenter.userRemark(targetUserData.getUserInfo().getUserId(), s);
            }
        });
        // A stored remark equal to the text "null" is treated as no remark, so the input starts
        // empty.
        etRemark.setText("null".equals(targetUserData.getUserInfo().getRemark()) ? "" : targetUserData.getUserInfo().getRemark());
        tvNickname.setText(String.format("昵称：%s", targetUserData.getUserInfo().getNickname()));
    }

    @Override
    protected DynamicListPresenter getPresenter() {
        return new DynamicListPresenter();
    }


    /**
     * Builds a MemberData from the returned remark plus the target's id, avatar, sex, charm value
     * and vip, so the saved contact carries the new name. The caller is then told RESULT_OK.
     */
    @Override
    public void onUserRemarkSuccess(String remark) {
        MemberData memberData = new MemberData(targetUserData.getUserInfo().getUserId(), remark
                , targetUserData.getUserInfo().getAvatar(), targetUserData.getUserInfo().getSex(), targetUserData.getUserInfo().getCharmValue(), targetUserData.getUserInfo().getVip());
        DemoHelper.getInstance().saveContact(memberData);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setUserBasicInfo(UserInfo userInfo) {

    }

    @Override
    public void onLoadUserInfoBack(UserData userData, boolean isRefresh) {

    }

    @Override
    public void onLoadUserInfoFailed() {

    }

    @Override
    public void onDynamicListBack(List<DynamicData> dynamic, boolean isRefresh) {

    }

    @Override
    public void onDynamicListFailed() {

    }

    @Override
    protected void onClick() {

    }

    @Override
    public void onVoiceOverSuccess() {

    }

    @Override
    public void onDeleteDynamicSuccess(String dynamicId, int position) {

    }

    @Override
    public void onTokenExpired() {

    }

    @Override
    public void onAttentionSuccess() {

    }

    @Override
    public void onDeleteFriendSuccess() {

    }

    @Override
    public void onUpdateHomeCoverSuccess(String homeImage) {

    }

    @Override
    public void onRewardSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    public void userDetailSuccess(UserData isAttention) {
    }
}
