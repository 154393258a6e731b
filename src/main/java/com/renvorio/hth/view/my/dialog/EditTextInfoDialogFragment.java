/*
 * Shows a title and a prefilled text box. Confirm trims the input and refuses it with a toast if
 * it is longer than maxLength; otherwise the dialog closes and hands the trimmed text to the
 * callback. Text, title, hint, limit and callback live only in fields, so a system-recreated
 * instance has none of them and closes itself.
 */
package com.renvorio.hth.view.my.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

/**
 * Edits one line of text (a nickname, signature, remark...); text longer than the limit is
 * refused.
 */
public class EditTextInfoDialogFragment extends BaseDialogFragment {
    private String text;
    private String title;
    /**
     * There is no limit until setMaxLength is called.
     */
    private int maxLength = Integer.MAX_VALUE;
    private String hintValue;
    private EditTextChangeCallBack callBack;

    public interface EditTextChangeCallBack {
        void onEditTextChange(String text);
    }

    public EditTextInfoDialogFragment(String text, String title) {
        this.text = text;
        this.title = title;
    }

    /**
     * Used by the system when it recreates the dialog; the text, title and callback are not
     * available then.
     */
    public EditTextInfoDialogFragment() {
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHintValue(String hintValue) {
        this.hintValue = hintValue;
    }

    public void setEditTextChangeCallBack(EditTextChangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_text_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a restored instance with no title closes; a fresh dialog shown with a null title
        // still opens.
        if (savedInstanceState != null && title == null) {
            // Recreated by the system without its text, so there is nothing to edit.
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        EditText input = view.findViewById(R.id.et_content);
        input.setText(text);
        input.setHint(hintValue);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimming comes before the check, so with a limit of 5 "  hello  " passes as "hello".
            String value = input.getText().toString().trim();
            // Length counts UTF-16 chars and the check is strict, so exactly maxLength chars are
            // accepted.
            if (value.length() > maxLength) {
                showToast("最多输入" + maxLength + "个字");
                return;
            }
            // Dismisses first, then reports, so the callback runs after the dialog is already
            // closing.
            dismiss();
            callBack.onEditTextChange(value);
        });
    }
}
