/*
 * Shows a centered result dialog for an identity check, configured entirely from arguments packed
 * by newInstance. A pass/fail flag picks the title icon, and the title text decides which extra
 * views appear and where the first button leads. onViewCreated copies the arguments into fields
 * that onViewClicked reads later, so clicks depend on that step having run. Clicks call routing
 * methods on whichever of four host activity types the dialog is attached to, and then the dialog
 * dismisses itself.
 */
package com.renvorio.hth.view.home.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.view.club.activity.SystemNotificationActivity;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.login.activity.PerfectInformationActivity;
import com.renvorio.hth.view.my.activity.EditAvatarActivity;

import java.util.Objects;

public class AuthenticationDialogFragment extends BaseDialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onViewCreated, which reads them;
     * both sides must use the same key.
     */
    private static final String DIALOG_STATUS = "dialog_status";
    private static final String DIALOG_CONTENT = "dialog_content";
    private static final String DIALOG_TITLE = "dialog_title";
    private static final String CONFIRM_BG_RESOURCE = "confirm_bg_resource";
    private static final String CONFIRM_NAME = "confirm_name";

    @OnClick({R.id.tv_button_first, R.id.tv_button_second})
    public void onViewClicked(View view) {
        // Both buttons always dismiss after routing. If the host is none of the listed activity
        // types, nothing is routed and the dialog just closes.
        switch (view.getId()) {
            case R.id.tv_button_first:
                if (getActivity() instanceof PerfectInformationActivity) {
                    // If the title contains the fixed failure substring, the first button goes to
                    // face capture through routeToBaseFace; otherwise it opens image selection.
                    // Example: with FaceCardActivity as host and a title without that substring,
                    // routeToSelectImage runs.
                    if (dialogTitle.contains("验证不通过")){
                        ((PerfectInformationActivity) getActivity()).routeToBaseFace();
                    }else {
                        ((PerfectInformationActivity) getActivity()).routeToSelectImage();
                    }
                } else if (getActivity() instanceof FaceCardActivity) {
                    if (dialogTitle.contains("验证不通过")){
                        ((FaceCardActivity) getActivity()).routeToBaseFace();
                    }else {
                        ((FaceCardActivity) getActivity()).routeToSelectImage();
                    }
                } else if (getActivity() instanceof EditAvatarActivity) {
                    if (dialogTitle.contains("验证不通过")){
                        ((EditAvatarActivity) getActivity()).routeToBaseFace();
                    }else {
                        ((EditAvatarActivity) getActivity()).routeToSelectImage();
                    }
                } else if (getActivity() instanceof SystemNotificationActivity) {
                    // For SystemNotificationActivity only the failure title routes anywhere; any
                    // other title just dismisses.
                    if (dialogTitle.contains("验证不通过")){
                        ((SystemNotificationActivity) getActivity()).routeToBaseFace();
                    }
                }
                dismiss();
                break;
            case R.id.tv_button_second:
                // The second button always routes to face capture, and it has no
                // SystemNotificationActivity branch.
                if (getActivity() instanceof PerfectInformationActivity) {
                    ((PerfectInformationActivity) getActivity()).routeToBaseFace();
                } else if (getActivity() instanceof FaceCardActivity) {
                    ((FaceCardActivity) getActivity()).routeToBaseFace();
                } else if (getActivity() instanceof EditAvatarActivity) {
                    ((EditAvatarActivity) getActivity()).routeToBaseFace();
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not applied; onStart
        // sizes the window instead.
        return inflater.inflate(R.layout.dialog_authentication, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the fields keep their defaults: status false, background resource 0
        // and the strings null.
        mArguments = getArguments();
        if (mArguments != null) {
            dialogContent = mArguments.getString(DIALOG_CONTENT);
            dialogTitle = mArguments.getString(DIALOG_TITLE);
            confirmBgResource = mArguments.getInt(CONFIRM_BG_RESOURCE);
            status = mArguments.getBoolean(DIALOG_STATUS);
            confirmName = mArguments.getString(CONFIRM_NAME);
        }

        // A true status puts the pass icon left of the title; false puts the error icon there.
        if (status) {
            setTextViewLeftIcon(tvDialogTitle, R.mipmap.club_icon_login_attestation_popup_adopt);
        }else {
            setTextViewLeftIcon(tvDialogTitle, R.mipmap.club_icon_login_attestation_popup_error);
        }

        tvDialogContent.setText(dialogContent);
        tvDialogTitle.setText(dialogTitle);
        tvButtonFirst.setText(confirmName);
        tvButtonFirst.setBackgroundResource(confirmBgResource);

        // Empty or null content hides the content view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(dialogContent)) {
            tvDialogContent.setVisibility(View.GONE);
        }

        // Fixed title substrings pick the extra views. One shows the second button and hides the
        // photo hint, another shows the hint and hides the button, and any other title hides both.
        // The checks run in order, so a title containing both substrings takes the first branch.
        if (dialogTitle.contains("对比失败")){
            tvButtonSecond.setVisibility(View.VISIBLE);
            tvPhotoDesc.setVisibility(View.GONE);
        }else if (dialogTitle.contains("识别成功")){
            tvButtonSecond.setVisibility(View.GONE);
            tvPhotoDesc.setVisibility(View.VISIBLE);
        }else {
            tvButtonSecond.setVisibility(View.GONE);
            tvPhotoDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window styling happens in onStart because the dialog's window exists by then;
        // requireNonNull throws if the fragment has no dialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Only the width is fixed, from a dimension resource; the height stays at whatever the
        // window already uses.
        params.width = (int) getResources().getDimension(R.dimen.dimen_235);
        window.setAttributes(params);
    }

    /**
     * Puts all display values into the argument bundle so they come back if the framework
     * recreates the fragment. An instance built with the plain constructor has no arguments.
     */
    public static AuthenticationDialogFragment newInstance(boolean status, int confirmBgResource, String dialogTitle, String dialogContent,String confirmName) {
        Bundle mArguments = new Bundle();
        AuthenticationDialogFragment mDialog = new AuthenticationDialogFragment();
        mArguments.putBoolean(DIALOG_STATUS, status);
        mArguments.putInt(CONFIRM_BG_RESOURCE, confirmBgResource);
        mArguments.putString(DIALOG_CONTENT, dialogContent);
        mArguments.putString(DIALOG_TITLE, dialogTitle);
        mArguments.putString(CONFIRM_NAME, confirmName);
        mDialog.setArguments(mArguments);
        return mDialog;
    }

    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_button_first)
    TextView tvButtonFirst;
    @BindView(R.id.tv_button_second)
    TextView tvButtonSecond;
    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;
    private String dialogContent;
    private Bundle mArguments;
    private int confirmBgResource;
    @BindView(R.id.tv_photo_desc)
    TextView tvPhotoDesc;
    private String dialogTitle;
    private String confirmName;
    private boolean status;
    
    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
     * drawable's minimum size.
     */
    public void setTextViewLeftIcon(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
