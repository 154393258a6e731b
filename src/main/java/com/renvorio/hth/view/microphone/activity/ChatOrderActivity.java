/*
 * Lets the user type a short message or pick a topic tag, then submit a chat order for the
 * ChatTypeBean passed in the intent. initData sets a length limit and text watcher on the input.
 * It also shows either the remaining free count or the price, wires the submit button, and builds
 * one tag view per topic. Typing and tag selection share selectedTopicId: any text change clears
 * it, and tapping a tag sets it again. A successful order is returned to the caller as an activity
 * result. A failed one shows either a balance dialog that leads to recharge, or a toast.
 */
package com.renvorio.hth.view.microphone.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.entiy.summon.ChatTopicListBean;
import com.renvorio.hth.entiy.summon.ChatTypeBean;
import com.renvorio.hth.presenter.microphone.SummonChatOrderContract;
import com.renvorio.hth.presenter.microphone.SummonChatOrderPresenter;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatOrderActivity extends BaseMvpActivity<SummonChatOrderPresenter>
        implements SummonChatOrderContract.View, TextWatcher {

    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.flexBoxLayout)
    FlexboxLayout flexBoxLayout;
    @BindView(R.id.tv_free_intro)
    TextView tvFreeIntro;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    private ChatTypeBean chatTypeBean;
    /**
     * Shared by the input filter and the counter text. If it were 0, updateInputInfo would skip
     * the counter.
     */
    private int maxLength = 50;
    private String selectedTopicId;

    /**
     * Tapping a tag copies its label into etText. That setText fires afterTextChanged
     * synchronously, which clears any earlier selectedTopicId and deselects every tag. Only after
     * that is the tapped tag's id stored, and the loop leaves the tapped tag as the only selected
     * one. The net effect is one selected tag with its id kept, until the user edits the text.
     */
    private View.OnClickListener itemOnClick = view -> {
        for (int i = 0; i < flexBoxLayout.getChildCount(); i++) {
            View childAt = flexBoxLayout.getChildAt(i);
            if (childAt == view) {
                etText.setText(((TextView) childAt).getText());
                if (view.getTag(R.id.topic_tag_1) != null) {
                    selectedTopicId = (String) view.getTag(R.id.topic_tag_1);
                }
            }
            childAt.setSelected(childAt == view);
        }
    };


    @Override
    protected void initData() {
        // 标题
        new TitleBar(this).setTitle("");

        // bean
        chatTypeBean = (ChatTypeBean) getIntent().getSerializableExtra("chatTypeBean");

        // 文本输入框限制50字
        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
        }});
        // Added after the filter, so the counter only ever sees text of at most maxLength
        // characters.
        etText.addTextChangedListener(this);

        // Shows the counter for the field's starting text, for example "0/50" when it is empty.
        updateInputInfo();

        // 今日剩余免费次数
        int todayRemainFreeCountOfChatOrder = MyApplication.getInstance().getAllUserData().getTodayRemainFreeCountOfChatOrder();
        // Zero free uses left hides the free-count line and shows the price of 6 hearts per order
        // on the button. With, say, 3 left, it shows "今日剩余免费次数：3次" and a plain label.
        if (todayRemainFreeCountOfChatOrder == 0) {
            tvFreeIntro.setVisibility(View.GONE);
            tvSubmit.setText("发起速配，6心心/次");
        } else {
            tvFreeIntro.setVisibility(View.VISIBLE);
            tvFreeIntro.setText(String.format("今日剩余免费次数：%s次", todayRemainFreeCountOfChatOrder));
            tvSubmit.setText("发起速配");
        }

        // 点击提交
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入文字哦！");
                    return;
                }
                // selectedTopicId is null when the text was typed or edited after choosing a tag,
                // so the order then carries only free text.
                mPresenter.chatOrders(chatTypeBean.getChatTypeId(), selectedTopicId, text, null);
            }
        });

        // 创建tag按钮
        initItems(chatTypeBean.getChatTopicList());

    }

    @Override
    protected SummonChatOrderPresenter getPresenter() {
        return new SummonChatOrderPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateInputInfo();
    }

    /**
     * Runs on every text change. It refreshes the "length/max" counter and drops the topic
     * selection, because edited text no longer matches the tag it came from.
     */
    private void updateInputInfo() {

        // 输入信息
        if (maxLength != 0) {
            // Length counts UTF-16 chars, the same unit the LengthFilter enforces.
            int length = etText.getText().toString().length();
            tvInputInfo.setText(String.format("%d/%d", length, maxLength));
        }

        // 取消选中tag
        if (selectedTopicId != null) {
            selectedTopicId = null;
            for (int i = 0; i < flexBoxLayout.getChildCount(); i++) {
                flexBoxLayout.getChildAt(i).setSelected(false);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_order;
    }

    @Override
    protected void onClick() {

    }

    /**
     * 添加tag
     */
    private void initItems(List<ChatTopicListBean> labels) {
        // A null topic list is treated as empty, so no tags are created.
        if (labels == null) {
            labels = new ArrayList<>();
        }

        for (int i = 0; i < labels.size(); i++) {

            ChatTopicListBean bean = labels.get(i);

            // Inflated with the flexbox as parent but not attached, so the flexbox's layout params
            // apply before addView.
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_dynamic_topic, flexBoxLayout, false);
            tv.setText(bean.getName());
            // Stored under topic_tag_1, the same key itemOnClick reads back to get the topic id.
            tv.setTag(R.id.topic_tag_1, bean.getChatTopicId());
            tv.setOnClickListener(itemOnClick);
            flexBoxLayout.addView(tv);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onChatOrders(ChatOrderBean chatOrderBean) {

        // Hands the created order back to the starting activity under the key "chatOrder" and
        // closes this screen.
        Intent intent = new Intent();
        intent.putExtra("chatOrder", chatOrderBean);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onChatOrdersFail(String msg) {
        // Picks the branch by searching the error text for the insufficient-hearts phrase. Any
        // other message is just toasted.
        if (msg.contains("心心不足")) {
            HoldPartyBalanceNotEnoughDialogFragment addGoldUgradeDialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance("6", "您的心心不足，请充值！");
            addGoldUgradeDialogFragment.show(getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
            // The listener is set after show(). Choosing recharge in that dialog opens a separate
            // RechargeDialogFragment.
            addGoldUgradeDialogFragment.setBalanceNotEnoughListener(new HoldPartyBalanceNotEnoughDialogFragment.IBalanceNotEnoughListener() {
                @Override
                public void onRechargeBalanceNotEnough() {
                    RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                    rechargeDialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
                }
            });
        } else {
            showToast(msg);
        }
    }

}
