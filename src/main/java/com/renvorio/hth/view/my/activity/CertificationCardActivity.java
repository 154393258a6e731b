/*
 * Runs the real-name certification screen. loadCard reads the stored certification from
 * MyApplication and switches the form between editable entry and a locked, masked display.
 * Submitting checks the name and ID number locally, then asks the presenter to verify them. On
 * success, onCallBack saves the certification into the user data, redraws through loadCard, and
 * posts CertificationEvent so other screens can refresh.
 */
package com.renvorio.hth.view.my.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.entiy.my.IdCardBean;
import com.renvorio.hth.event.CertificationEvent;
import com.renvorio.hth.presenter.my.CertificationCardContract;
import com.renvorio.hth.presenter.my.CertificationCardPresenter;
import com.renvorio.hth.utils.CardUtils;
import com.renvorio.hth.utils.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CertificationCardActivity extends BaseMvpActivity<CertificationCardPresenter> implements CertificationCardContract.View {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.layout_desc)
    LinearLayout layoutDesc;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    protected CertificationCardPresenter getPresenter() {
        return new CertificationCardPresenter();
    }

    @Override
    protected void initData() {
        new TitleBar(this).setTitle("实名认证");
        // The first draw decides the mode from the stored certification, so an already certified
        // user sees the locked view at once.
        loadCard();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // Both inputs are trimmed before the empty checks, so input made only of spaces is
        // rejected.
        String name=etName.getText().toString().trim();
        if(name.length()==0){
            showToast("请输入姓名");
            return;
        }
        String cardNo=etAccount.getText().toString().trim();
        if(cardNo.length()==0){
            showToast("请输入身份证号码");
            return;
        }
        // CardUtils.IDCardValidate returns the string "true" on success and otherwise a message
        // that is shown to the user as is.
        String checkCardMsg = CardUtils.IDCardValidate(cardNo);
        if (!"true".equals(checkCardMsg)) {
            showToast(checkCardMsg);
            return;
        }
        mPresenter.checkIdCard(cardNo,name);
    }

    @Override
    public void onCallBack(IdCardBean data) {
        if(data==null){
            return;
        }
        // On success, the certification is built from the trimmed text, saved, and then loadCard
        // redraws the fields masked and locked.
        if(data.isIsok()){
            UserData userData = MyApplication.getInstance().getAllUserData();
            userData.setCertification(new CertificationData(etAccount.getText().toString().trim(), etName.getText().toString().trim()));
            MyApplication.getInstance().saveUserData(userData);
            loadCard();
            EventBus.getDefault().post(new CertificationEvent());
        }else{
            showToast(data.getReason());
        }
    }
    public void loadCard() {
        UserData userData = MyApplication.getInstance().getAllUserData();
        // Without user data there is nothing to show, so the screen closes.
        if (userData == null) {
            finish();
            return;
        }
        boolean isOpen = false;//当前状态未实名认证
        CertificationData certificationData = userData.getCertification();
        // The user counts as certified only if a certification exists and its card number is
        // non-empty; the real name is not checked here.
        if (certificationData != null && certificationData.getCardNo() != null && certificationData.getCardNo().length() > 0) {
            isOpen = true;//已实名认证
        }
        if (isOpen) {
            // Both focusable flags are cleared so the masked values cannot be edited, and the
            // unlocked branch sets them back so the same views can be reused when state changes.
            etName.setFocusable(false);
            etName.setFocusableInTouchMode(false);
            etAccount.setFocusable(false);
            etAccount.setFocusableInTouchMode(false);
            tvConfirm.setVisibility(View.GONE);
            layoutDesc.setVisibility(View.GONE);
            tvStatus.setText("实名认证成功");
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_18));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.pic_certification_bg, 0, 0);
            String name = certificationData.getRealName();
            String cardNo = certificationData.getCardNo();
            etName.setText(replaceNameX(name));
            etAccount.setText(replaceCardId(cardNo, 1, 1));
        } else {
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(true);
            etAccount.setFocusable(true);
            etAccount.setFocusableInTouchMode(true);
            tvConfirm.setVisibility(View.VISIBLE);
            layoutDesc.setVisibility(View.VISIBLE);
            tvStatus.setText("实名认证姓名须与提现支付宝姓名一致，否则无法提现");
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_14));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.pic_certification_bg, 0, 0);
        }
    }

    /**
     * Replaces every character except the last with "*", so "ABC" becomes "**C" and a single
     * character is returned unchanged.
     */
    private String replaceNameX(String name) {
        int len = name.length();
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(".{1}");
        Matcher m = pattern.matcher(name);
        int i = 0;
        while (m.find()) {
            i++;
            // The last match is deliberately left out of appendReplacement; appendTail then copies
            // it unchanged.
            if (i == len) {
            } else {
                m.appendReplacement(sb, "*");
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Keeps prefixIndex leading and suffixIndex trailing characters and stars the rest; with 1 and
     * 1, "123456" becomes "1****6". The id must be at least prefixIndex plus suffixIndex
     * characters long.
     */
    private String replaceCardId(String id, int prefixIndex, int suffixIndex) {
        int resLen = id.length() - prefixIndex - suffixIndex;
        StringBuilder sbStar = new StringBuilder();
        for (int i = 0; i < resLen; i++) {
            sbStar.append('*');
        }
        id = id.substring(0, prefixIndex) + sbStar.toString() + id.substring(id.length() - suffixIndex);
        return id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_card;
    }


    @Override
    protected void onClick() {

    }
}
