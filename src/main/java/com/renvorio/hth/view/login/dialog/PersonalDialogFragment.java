/*
 * Shows a centered consent dialog whose text carries two tappable spans that open the agreement
 * and privacy pages in WebviewActivity. Confirming stores a "not_first_in" flag through SPUtil and
 * then notifies the host through ClickListener, while cancelling also finishes the host activity.
 * The view is inflated in onCreateView, bound by ButterKnife in onViewCreated and unbound in
 * onDestroyView, and the window is sized in onStart. Showing and dismissing both go through paths
 * that tolerate state loss, so neither throws after the host has saved its state.
 */
package com.renvorio.hth.view.login.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.base.fragment.NoLeakDialog;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.main.activity.WebviewActivity;

import java.lang.reflect.Field;
import java.util.Objects;

public class PersonalDialogFragment extends DialogFragment {

    @BindView(R.id.tv_dialog_content)
    TextView tvDialogContent;

    /**
     * Confirm calls this without checking it, so the host must set it before the dialog is shown.
     */
    private ClickListener clickListener;
    /**
     * Holds the ButterKnife binding created in onViewCreated so that onDestroyView can release it.
     */
    private Unbinder unbinder;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Both buttons dismiss first. Cancel also finishes the host activity, so declining leaves
        // the screen entirely, while confirm saves the flag before handing control to the
        // listener.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                getActivity().finish();
                break;
            case R.id.tv_confirm:
                dismiss();
                SPUtil.saveboolean("not_first_in", true);
                clickListener.onClick();
                break;
            default:
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the DialogActivityTheme style, and the dialog is given a reference back to this
        // fragment through setHostFragmentReference.
        NoLeakDialog dialog = new NoLeakDialog(getActivity(), R.style.DialogActivityTheme, false);
        dialog.setHostFragmentReference(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root drops any layout_width on the layout's root, so the width is
        // set on the window in onStart instead.
        View view = inflater.inflate(R.layout.dialog_personal, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        String content = "请充分阅读并理解《用户协议》和《隐私政策》\n1、为了保障谈个心平台运营安全，我们会申请系统权限收集IMEI、IMSI、应用列表等设备信息和日志信息用于安全风控；\n2、在使用谈个心注册和登录账号，用户需要输入手机号码；\n3、相册、存储、麦克风等敏感权限均不会默认开启，只有经过明示授权在用户同意后方可获取，拒绝部分权限不影响您继续使用谈个心。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Offsets are UTF-16 indexes into content. 8..14 covers 《用户协议》 (chars 8 to 13), and 15..21
        // covers 《隐私政策》 (chars 15 to 20), skipping the 和 at index 14. Any edit to the opening
        // sentence shifts these offsets, and they must be changed to match.
        spannableString.setSpan(new AgreementClick(), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SecretClick(), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the TextView to the spans' onClick methods. Without
        // it the spans are still drawn but never fire.
        tvDialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvDialogContent.setText(spannableString);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateDialog, so the dialog and its window exist here. These window
        // settings are applied again every time the fragment starts.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width comes from the dimen_235 resource, which getDimension converts to pixels and
        // the cast truncates to int. The height keeps the window's existing value.
        layoutParams.width = (int) getResources().getDimension(R.dimen.dimen_235);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears tvDialogContent and both button listeners. The binding
        // throws IllegalStateException if unbind runs a second time.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void show(FragmentManager manager) {
        // The instance's hashCode is used as the fragment tag, so each instance gets its own tag
        // string.
        showDialog(manager, String.valueOf(this.hashCode()));
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        showDialog(manager, tag);
    }

    private void showDialog(FragmentManager manager, String tag) {
        //通过反射处理mDismissed、mShownByMe字段
        try {
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");

            Object obj = this;

            Field dismissedField = clazz.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(obj, false);

            Field shownByMeField = clazz.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(obj, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Using add with commitAllowingStateLoss lets the dialog be shown even after the host has
        // saved its state, where a plain commit would throw. The cost is that the add can be lost
        // if that state is later restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismiss, including both calls in onViewClicked, goes through
        // dismissAllowingStateLoss for the same reason.
        dismissAllowingStateLoss();
    }

    /**
     * Fired only on confirm, after the dialog is dismissed and the flag has been saved.
     */
    public interface ClickListener {
        void onClick();
    }

    /**
     * Span over the user-agreement title; a tap opens USER_AGREEMENT_URL in WebviewActivity using
     * the host activity.
     */
    private class AgreementClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            WebviewActivity.enterWebViewActivity(getActivity(), Constants.USER_AGREEMENT_URL);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Overriding without calling super keeps this colour but also skips the default link
            // underline.
            ds.setColor(Color.parseColor("#6A69AB"));
        }
    }

    /**
     * Works the same way as AgreementClick, but covers the privacy-policy title and opens
     * USER_SECRET_URL.
     */
    private class SecretClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            WebviewActivity.enterWebViewActivity(getActivity(), Constants.USER_SECRET_URL);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#6A69AB"));
        }
    }
}
