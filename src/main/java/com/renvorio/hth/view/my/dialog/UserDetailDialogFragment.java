/*
 * Dialog fragment offering two fixed actions, remark name and report, plus cancel. Each click
 * closes the dialog and, for the two actions, forwards to the matching IUserMoreListener method.
 * The caller creates it with newInstance, sets the listener, then shows it; the arguments bundle
 * is empty, so nothing is read back in onViewCreated.
 */
package com.renvorio.hth.view.my.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

public class UserDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private IUserMoreListener userMoreListener;

    /**
     * Must be set before either action button is clicked, since onClick calls the listener without
     * a null check.
     */
    public void setUserMoreListener(IUserMoreListener userMoreListener) {
        this.userMoreListener = userMoreListener;
    }

    /**
     * 创建实例
     *
     * @return UserDetailDialogFragment
     */
    public static UserDetailDialogFragment newInstance() {
        Bundle args = new Bundle();
        UserDetailDialogFragment fragment = new UserDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_user_more, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cancel shares this onClick and falls to the default branch, so it only dismisses.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        //第一个按钮
        TextView tvFirstButton = view.findViewById(R.id.tv_button_first);
        tvFirstButton.setOnClickListener(this);
        tvFirstButton.setText("备注名");

        TextView tvSecondButton = view.findViewById(R.id.tv_button_second);
        tvSecondButton.setOnClickListener(this);
        tvSecondButton.setText("举报");
    }

    //按钮的点击事件监听
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, for every button including cancel.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_button_first:
                userMoreListener.onFirstClick();
                break;
            case R.id.tv_button_second:
                userMoreListener.onSecondClick();
                break;
            default:
                break;
        }
    }

    //自定义监听接口
    public interface IUserMoreListener {
        //第一个按钮的点击事件
        void onFirstClick();

        //第二个按钮的点击事件
        void onSecondClick();
    }
}
