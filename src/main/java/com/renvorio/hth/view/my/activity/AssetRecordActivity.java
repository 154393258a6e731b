/*
 * Shows account records on two swipeable pages, assets and withdrawals, with a tab view for each
 * above them and a title bar whose right-hand text starts a withdrawal. Tapping a tab moves the
 * pager through onClick(View), and a page-change callback marks the matching tab as selected, so
 * swipes and taps stay in step. Before a withdrawal, the code checks the certification data held
 * by MyApplication and sends the user to identity certification instead of cash-out when no card
 * number is on record.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.club.adapter.InviteRecordViewPagerAdapter;
import com.renvorio.hth.view.my.dialog.CommonDialogFragment;
import com.renvorio.hth.view.my.fragment.AssetFragment;
import com.renvorio.hth.view.my.fragment.WithdrawFragment;

import java.util.ArrayList;
import java.util.List;

public class AssetRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_un_auth)
    LinearLayout llUnAuth;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;

    @BindView(R.id.vPager)
    ViewPager2 vPager;

    /**
     * Left empty on purpose; tab taps go to the onClick(View) overload from View.OnClickListener,
     * not to this base-class hook.
     */
    @Override
    protected void onClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_record;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        TitleBar titleBar = new TitleBar(AssetRecordActivity.this);
        titleBar.setTitle("我的账户");
        TextView tvRight = titleBar.getRight();
        tvRight.setText("提现");
        tvRight.setOnClickListener(v -> {
            CertificationData certificationData = MyApplication.getInstance().getAllUserData().getCertification();
            // The certification is read again on every tap. A missing certification, a null card
            // number or an empty one all count as uncertified: a card number of "" has length 0
            // and opens the dialog rather than CashOutActivity.
            if (certificationData == null || certificationData.getCardNo() == null || certificationData.getCardNo().length() <= 0) {
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("需要您进行实名认证后，才能使用提现功能", "确定", R.drawable.pink_button_gradient_shape_bg);
                commonDialogFragment.show(getSupportFragmentManager(), "CommonDialogFragment");
                // The callback is set after show(); confirming opens CertificationCardActivity on
                // top of this screen.
                commonDialogFragment.setDialogConfirmCallBack(new CommonDialogFragment.DialogConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        // 前往身份认证
                        startActivity(new Intent(AssetRecordActivity.this, CertificationCardActivity.class));
                    }
                });
            } else {
                startActivity(new Intent(AssetRecordActivity.this, CashOutActivity.class));
            }
        });

        // Page order matters: index 0 is the asset page and index 1 the withdraw page, matching
        // the indices used in onClick(View) and the page-change callback.
        List<Fragment> list = new ArrayList<>();
        AssetFragment assetFragment = new AssetFragment();
        WithdrawFragment withdrawFragment = new WithdrawFragment();
        list.add(assetFragment);
        list.add(withdrawFragment);
        InviteRecordViewPagerAdapter adapter = new InviteRecordViewPagerAdapter(AssetRecordActivity.this);
        adapter.setFragments(list);
        vPager.setAdapter(adapter);
        // 0 is ViewPager2's horizontal orientation, so pages are swiped sideways.
        vPager.setOrientation(0);

        llUnAuth.setOnClickListener(AssetRecordActivity.this);
        llAuth.setOnClickListener(AssetRecordActivity.this);

        // The pager starts on page 0, so the first tab is marked selected by hand before any page
        // event arrives.
        llUnAuth.setSelected(true);

        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Exactly one tab is selected at a time; setCurrentItem also fires this callback,
                // so tab taps land here too.
                llUnAuth.setSelected(position == 0);
                llAuth.setSelected(position != 0);
            }
        });

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_un_auth:
                vPager.setCurrentItem(0);
                break;
            case R.id.ll_auth:
                vPager.setCurrentItem(1);
                break;
        }
    }

}
