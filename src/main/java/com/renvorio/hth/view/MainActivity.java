/*
 * Switches five tab pages inside one frame by the radio group's checked id, and keeps two badge
 * counts current. A checked change goes to showTab, which hides the visible page, then shows the
 * cached page for that id or builds it once through newTabFragment, so each page keeps its state
 * between switches. Badge counts are re-read in onResume and whenever the chat client reports new
 * messages, through the listener added in initView and removed in onDestroy.
 */
package com.renvorio.hth.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.club.fragment.ClubFragment;
import com.renvorio.hth.view.community.fragment.CommunityFragment;
import com.renvorio.hth.view.home.fragment.RecommendFragment;
import com.renvorio.hth.view.microphone.fragment.MicrophoneFragment;
import com.renvorio.hth.view.my.fragment.MyFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: five tabs over one content frame (voice chat, the home pager, moments,
 * messages, me). Each tab's page is made the first time it is chosen and kept. The message tab's
 * badge shows the chat's unread count and follows arriving messages; the voice tab's shows the
 * stored order-unread count.
 */
public class MainActivity extends BaseActivity implements EMMessageListener {
    FrameLayout frame;
    RadioButton tabCall;
    RadioButton tabList;
    RadioButton tabDynamic;
    RadioButton tabMessage;
    RadioButton tabMy;
    RadioGroup mainRadioGroup;
    TextView unreadMsgNumber;
    TextView unreadOrder;
    /**
     * Pages keyed by radio button id, kept for the activity's whole life, so each tab's page is
     * built at most once and afterwards only hidden or shown.
     */
    private final Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * The page now on screen; null before the first tab is shown, so the first showTab has nothing
     * to hide.
     */
    private Fragment current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Every checked change, including the one initData makes, goes through showTab; the
        // listener must be in place before that check or no page appears.
        mainRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void initData() {
        // tab_call matches no branch in newTabFragment, so the first page built is the
        // MicrophoneFragment.
        mainRadioGroup.check(R.id.tab_call);
    }

    @Override
    protected void onClick() {
    }

    private void showTab(int tabId) {
        Fragment fragment = fragments.get(tabId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            fragment = newTabFragment(tabId);
            fragments.put(tabId, fragment);
            transaction.add(R.id.frame, fragment);
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the hide and add or show at once, so the page is attached before
        // current changes and before refreshClubMessage runs.
        transaction.commitNow();
        current = fragment;
        // The club page is refreshed on every show, not only when it is first built.
        if (fragment instanceof ClubFragment) {
            ((ClubFragment) fragment).refreshClubMessage();
        }
    }

    private Fragment newTabFragment(int tabId) {
        if (tabId == R.id.tab_list) {
            return RecommendFragment.newInstance("0");
        } else if (tabId == R.id.tab_dynamic) {
            return new CommunityFragment();
        } else if (tabId == R.id.tab_message) {
            return ClubFragment.newInstance();
        } else if (tabId == R.id.tab_my) {
            return new MyFragment();
        }
        // Fallback for any id not matched above, tab_call among them.
        return new MicrophoneFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts can change while another screen is in front, so they are read again each time
        // this screen returns.
        updateUnread();
    }

    private void updateUnread() {
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        unreadMsgNumber.setText(String.valueOf(unread));
        // INVISIBLE rather than GONE keeps the badge's space in the layout; with 3 unread the
        // badge reads "3", with 0 it is hidden.
        unreadMsgNumber.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        int orders = SPUtil.getInt("OrderUnreadCount");
        unreadOrder.setText(String.valueOf(orders));
        unreadOrder.setVisibility(orders > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The chat client calls this off the UI thread, so the view update is posted to it; the
        // message list is ignored and the total is read again.
        runOnUiThread(this::updateUnread);
    }

    @Override
    protected void onDestroy() {
        // The chat manager keeps the listener until it is removed, so without this it would keep
        // calling an activity that is gone.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }
}
