package com.renvorio.hth.view;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;

/**
 * The main screen: five tabs over one content frame.
 */
public class MainActivity extends BaseActivity {
    FrameLayout frame;
    RadioButton tabCall;
    RadioButton tabList;
    RadioButton tabDynamic;
    RadioButton tabMessage;
    RadioButton tabMy;
    RadioGroup mainRadioGroup;
    TextView unreadMsgNumber;
    TextView unreadOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
    }
}
