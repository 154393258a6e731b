/*
 * Dialog fragment with a cancel button and one button whose label the caller chooses. The label
 * goes into the fragment arguments in newInstance and is read back in onViewCreated. Any click
 * first dismisses the dialog; only the labelled button then calls IUserMoreListener, so
 * setUserMoreListener must be called before that button can be pressed.
 */
package com.renvorio.hth.view.my.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

public class UpdateHomeCoverFragment extends BaseDialogFragment implements View.OnClickListener {

    private IUserMoreListener userMoreListener;

    public void setUserMoreListener(IUserMoreListener userMoreListener) {
        this.userMoreListener = userMoreListener;
    }

    /**
     * 创建实例
     *
     * @return UpdateHomeCoverFragment
     */
    public static UpdateHomeCoverFragment newInstance(String firstButtonName) {
        Bundle args = new Bundle();
        UpdateHomeCoverFragment fragment = new UpdateHomeCoverFragment();
        // The label is kept in the arguments rather than a field, so it survives the system
        // recreating the fragment.
        args.putString("firstButtonName", firstButtonName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_update_home_cover, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        //第一个按钮
        String firstButtonName = getArguments().getString("firstButtonName");
        TextView tvFirstButton = view.findViewById(R.id.tv_button_first);
        tvFirstButton.setOnClickListener(this);
        tvFirstButton.setText(firstButtonName);
    }

    //按钮的点击事件监听
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatching, so cancel and any unknown id only close it;
        // the listener is called without a null check.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_button_first:
                userMoreListener.onFirstClick();
                break;
            default:
                break;
        }
    }

    //自定义监听接口
    public interface IUserMoreListener {
        //第一个按钮的点击事件
        void onFirstClick();
    }
}
