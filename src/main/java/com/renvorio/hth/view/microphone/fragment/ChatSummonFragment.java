/*
 * Manages the "summon" chat-matching screen. It loads the chat types, random avatars and the
 * current chat order through the presenter, then switches between an idle view that shows the
 * free-count label and an ongoing view that shows a countdown until the order ends. Only the first
 * loaded chat type can be chosen; it opens ChatOrderActivity, and the order that comes back
 * restarts the countdown. EventBus events refresh the free count and, on the first reply to the
 * current order, open the chat. A once-per-day teen-mode dialog is also shown when the view is
 * built.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.entiy.summon.ChatTypeBean;
import com.renvorio.hth.event.SummonCountEvent;
import com.renvorio.hth.event.SummonFreeCountEvent;
import com.renvorio.hth.presenter.microphone.SummonChatListContract;
import com.renvorio.hth.presenter.microphone.SummonChatListPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.community.activity.IncomeRankActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.microphone.FreeChatDialogFragment;
import com.renvorio.hth.view.microphone.activity.ChatOrderActivity;
import com.renvorio.hth.view.microphone.dialog.TeenModelFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatSummonFragment extends BaseMvpFragment<SummonChatListPresenter> implements SummonChatListContract.View{
    @BindView(R.id.layout_summon_default)
    FrameLayout layoutSummonDefault;
    @BindView(R.id.tv_free_summon_count)
    TextView tvFreeSummonCount;
    @BindView(R.id.tv_summon_time)
    TextView tvSummonTime;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.title)
    FrameLayout title;

    /**
     * Replaced as a whole by onRandGirlSuccess.
     */
    private List<String> avatarList = new ArrayList<>();
    /**
     * First entry of the loaded chat-type list. It stays null until onListSuccess brings a
     * non-empty list, and onChooseSummon ignores null.
     */
    private ChatTypeBean firstChatType;
    /**
     * The current order. When it is non-null the ongoing view is active, and showDoneView sets it
     * back to null.
     */
    private ChatOrderBean chatOrderBean;

    private CountDownTimer countDownTimer;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // messages are ignored
        }
    };

    /**
     * Counts down to the order's end in one-second ticks and writes the remaining time into
     * tvSummonTime. The null check covers ticks that arrive after the views have been unbound.
     * When the countdown ends, it returns to the idle view.
     */
    public void startCount(long time) {
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (tvSummonTime != null) {
                    tvSummonTime.setText(String.format("恋人匹配中...%s", stringForTime(millisUntilFinished)));
                }

            }

            @Override
            public void onFinish() {

                if (tvFreeSummonCount != null && tvSummonTime != null) {
                    showDoneView();
                }

            }
        };
        countDownTimer.start();
    }

    /**
     * Keeps only minutes and seconds and drops whole hours. For example, 125000 ms gives 125 s,
     * which is "02 分 05 秒", and 3725000 ms gives 3725 s, where 62 minutes modulo 60 is 2, so also
     * "02 分 05 秒".
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = (timeMs / 1000);

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;

        return new Formatter().format("%02d 分 %02d 秒", minutes, seconds).toString();

    }


    /**
     * Cancels the current timer and drops the reference, so it is harmless to call when no timer
     * is running.
     */
    public void stopCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Updates the free-count label directly on the posting thread, unlike the SummonCountEvent
     * handler below.
     */
    @Subscribe
    public void onEvent(SummonFreeCountEvent event) {
        setTvFreeSummonCount();
    }

    /**
     * Counts one more reply on the current order. Only the change from 0 to 1 opens the chat with
     * the sender's Easemob id, unless CommonUtil.isCheckVersion returns true. Without a current
     * order the event is ignored.
     */
    @Subscribe
    public void onEvent(SummonCountEvent event) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatOrderBean != null) {
                    int i = chatOrderBean.getReplyCount() + 1;
                    chatOrderBean.setReplyCount(i);
                    if (chatOrderBean.getReplyCount() == 1) {

                        if (CommonUtil.isCheckVersion(mActivity)) {
                            return;
                        }

                        ChatActivity.enterChatActivity(mActivity, event.getEasemobId());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopCount();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onListSuccess(List<ChatTypeBean> list) {
        initList(list);
    }

    @Override
    public void onRandGirlSuccess(List<String> list) {
        avatarList = list;
    }

    /**
     * An order with more than 4 replies, an expired end time or a null value shows the idle view.
     * Otherwise the countdown starts. For example, replyCount 5 goes to idle even if time remains.
     */
    @Override
    public void onChatOrder(ChatOrderBean chatOrderBean) {

        this.chatOrderBean = chatOrderBean;

        if (chatOrderBean != null) {
            if (chatOrderBean.getReplyCount() > 4 || TimeUtil.isExpired(chatOrderBean.getEndTime())) {
                showDoneView();
            } else {
                showGoingView();
            }
        } else {
            showDoneView();
        }

    }

    private void initList(List<ChatTypeBean> listData) {
        if (listData == null || listData.size() == 0) {
            return;
        }

        firstChatType = listData.get(0);
    }

    /**
     * Request code 100 must match the case in onActivityResult, which reads the new order from the
     * result.
     */
    private void onChooseSummon(ChatTypeBean bean) {
        if (bean == null) {
            return;
        }
        startActivityForResult(new Intent(getActivity(), ChatOrderActivity.class).putExtra("chatTypeBean", bean), 100);
    }

    /**
     * Reads the remaining free count from the cached user data. For example, 3 sets the text
     * "今日剩余免费次数：3次". A value of 0 hides the label, which also disables the summon click in
     * initView.
     */
    public void setTvFreeSummonCount() {
        int todayRemainFreeCountOfChatOrder = MyApplication.getInstance().getAllUserData().getTodayRemainFreeCountOfChatOrder();

        if (todayRemainFreeCountOfChatOrder != 0) {
            tvFreeSummonCount.setText(String.format("今日剩余免费次数：%s次", todayRemainFreeCountOfChatOrder));
        } else {
            tvFreeSummonCount.setVisibility(View.GONE);
        }
    }

    /**
     * A RESULT_OK from ChatOrderActivity carries the new order as the Serializable extra
     * "chatOrder". It switches to the ongoing view and refreshes the free count, which may have
     * been used up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    chatOrderBean = (ChatOrderBean) data.getSerializableExtra("chatOrder");

                    showGoingView();
                    setTvFreeSummonCount();
                }
                break;
        }
    }

    @Override
    protected SummonChatListPresenter getPresenter() {
        return new SummonChatListPresenter();
    }

    /**
     * The three requests are independent, and each result arrives in its own callback:
     * onRandGirlSuccess, onListSuccess or onChatOrder.
     */
    @Override
    protected void loadData() {
        mPresenter.getRandGirl();
        mPresenter.getList();
        mPresenter.getChatOrder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_summon;
    }

    @Override
    protected void initView() {
        super.initView();

        EventBus.getDefault().register(this);

        // Pushes the 44dp title bar below the status bar, in the same way as the other title rows
        // in this package.
        int statusBarHeight = CommonUtil.getStatusHeightPx(mActivity);
        int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_44);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
        params.setMargins(0, statusBarHeight, 0, 0);
        title.setLayoutParams(params);

        ivRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), IncomeRankActivity.class));
            }
        });

        // Acts only while the free-count label is visible. showGoingView hides it, so tapping
        // during an ongoing match, or with no free uses left, does nothing.
        layoutSummonDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvFreeSummonCount.getVisibility() == View.VISIBLE) {
                    onChooseSummon(firstChatType);
                }
            }
        });

        setTvFreeSummonCount();

        ateenModelShow();
    }

    /**
     * Shows the teen-mode dialog at most once per calendar day for each user. It compares the
     * start of today (hour, minute and second set to zero) with the time last stored under the key
     * userId + "showTeenModelTime".
     */
    private void ateenModelShow() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        long todayTime = todayStart.getTime().getTime();

        UserInfo userData = MyApplication.getInstance().getUserData();
        String userId = userData.getUserId();
        String spTag = userId + "showTeenModelTime";
        long saveTime = SPUtil.getLong(spTag);

        // If the last showing was yesterday evening, that time is before today's midnight, so the
        // dialog shows and the current time is stored. A second visit today then finds the stored
        // time later than midnight and skips it. A missing key is read as a value below midnight,
        // so a new user sees the dialog.
        if (todayTime > saveTime) {
            long time = new Date().getTime();
            SPUtil.saveLong(spTag, time);
            TeenModelFragment teenModelDialog = new TeenModelFragment();
            teenModelDialog.setHideSuccessListener(new TeenModelFragment.HideSuccessListener() {
                @Override
                public void onConfirm() {
                    UserInfo userData = MyApplication.getInstance().getUserData();
                    // Opens the teen-mode page with the user's id and token added as query
                    // parameters.
                    String url = String.format("%s?user_id=%s&token=%s", Constants.TEEN_MODEL_URL, userData.getUserId(), userData.getToken());
                    WebviewActivity.enterWebViewActivity(getActivity(), url);
                }

                @Override
                public void onHide() {
                }
            });
            teenModelDialog.show(getChildFragmentManager(), "TeenModelFragment");
        }
    }

    /**
     * The "man_first_guide_show" flag is cleared before the dialog is shown, so the guide appears
     * at most once. Closing it goes straight to choosing the first chat type.
     */
    private void showFirstDialog() {
        if (SPUtil.getBoolean("man_first_guide_show")) {
            SPUtil.saveboolean("man_first_guide_show", false);
            FreeChatDialogFragment freeChatDialog = new FreeChatDialogFragment();
            freeChatDialog.setHideSuccessListener(new FreeChatDialogFragment.HideSuccessListener(){
                @Override
                public void onHide() {
                    onChooseSummon(firstChatType);
                }
            });
            freeChatDialog.show(getChildFragmentManager(), "FreeChatDialogFragment");
        }
    }

    /**
     * Besides changing the views, it forgets the current order, so later SummonCountEvents are
     * ignored until a new order arrives.
     */
    private void showDoneView() {
        tvFreeSummonCount.setVisibility(View.VISIBLE);
        setTvFreeSummonCount();
        tvSummonTime.setVisibility(View.GONE);
        chatOrderBean = null;
    }

    /**
     * Needs chatOrderBean to be non-null, because the countdown length is TimeUtil's difference to
     * the order's end time.
     */
    private void showGoingView() {
        tvFreeSummonCount.setVisibility(View.GONE);
        tvSummonTime.setVisibility(View.VISIBLE);
        startCount(TimeUtil.getDifferenceTime(chatOrderBean.getEndTime()));
    }
}
