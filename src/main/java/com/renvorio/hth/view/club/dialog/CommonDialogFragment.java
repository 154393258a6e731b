/*
 * Shows a centered dialog with a message and a single confirm button whose label and background
 * come from values passed to newInstance. newInstance stores the three values in the argument
 * Bundle, onViewCreated reads them back and applies them to the bound views, and onStart centers
 * the window and fixes its width. Tapping confirm dismisses the dialog and then notifies the
 * CommonDialogCallBack, which has to be set through setCommonDialogCallBack beforehand.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

import java.util.Objects;

public class CommonDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Bundle keys shared by newInstance and onViewCreated, so both sides must use these same
     * constants.
     */
    private static final String DIALOG_CONTENT = "dialog_content";
    private String dialogContent;
    private static final String CONFIRM_NAME = "confirm_name";
    private String confirmName;
    private static final String CONFIRM_BG_RESOURCE = "confirm_bg_resource";
    private int confirmBgResource;
    private CommonDialogCallBack commonDialogCallBack;
    private Bundle mArguments;
    public void setCommonDialogCallBack(CommonDialogCallBack commonDialogCallBack) {
        this.commonDialogCallBack = commonDialogCallBack;
    }

    /**
     * Putting the values in the arguments rather than only in fields lets them come back when the
     * system recreates the fragment, because the arguments Bundle is restored with it.
     */
    public static CommonDialogFragment newInstance(String dialogContent, String confirmName, int confirmBgResource) {
        Bundle args = new Bundle();
        CommonDialogFragment fragment = new CommonDialogFragment();
        args.putString(DIALOG_CONTENT, dialogContent);
        args.putString(CONFIRM_NAME, confirmName);
        args.putInt(CONFIRM_BG_RESOURCE, confirmBgResource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_club_center, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArguments = getArguments();
        // Without arguments the fields keep their defaults, so both texts become null and the
        // background resource is 0, which clears the confirm button's background.
        if (mArguments != null) {
            dialogContent = mArguments.getString(DIALOG_CONTENT);
            confirmName = mArguments.getString(CONFIRM_NAME);
            confirmBgResource = mArguments.getInt(CONFIRM_BG_RESOURCE);
        }
        tvDialogContent.setText(dialogContent);
        tvConfirm.setText(confirmName);
        tvConfirm.setBackgroundResource(confirmBgResource);
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment is not showing a dialog; by onStart a shown dialog
        // fragment has one.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Only the width is fixed, from a dimension resource; the height stays whatever the window
        // already had.
        int width = (int) getResources().getDimension(R.dimen.dimen_235);
        params.width = width;
        window.setAttributes(params);
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The dialog is dismissed first and the callback runs after it; the callback is called
            // without a null check.
            dismiss();
            commonDialogCallBack.onClickCallBack();
        }
    }

    public interface CommonDialogCallBack {
        void onClickCallBack();
    }
}
