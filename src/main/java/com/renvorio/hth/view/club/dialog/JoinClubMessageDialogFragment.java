/*
 * Reads a WeChat id from the dialog's text field when confirm is pressed and hands the trimmed
 * text to the registered callback, or shows a prompt when the field is empty.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

/**
 * The application to join a club: the applicant's WeChat id for the owner.
 */
public class JoinClubMessageDialogFragment extends BaseDialogFragment {
    /**
     * Must be set through setEditNameClick before the user confirms, as the confirm handler calls
     * it directly.
     */
    private EditNameClick editNameClick;

    public interface EditNameClick {
        void onEditNameClick(String wechat);
    }

    public static JoinClubMessageDialogFragment newInstance() {
        return new JoinClubMessageDialogFragment();
    }

    public void setEditNameClick(EditNameClick editNameClick) {
        this.editNameClick = editNameClick;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_join_club_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText wechat = view.findViewById(R.id.et_wechat);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimming first makes input of only spaces count as empty, so it brings up the 请填写微信号
            // prompt instead of reaching the callback.
            String text = wechat.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showToast("请填写微信号");
            } else {
                // The dialog stays open after a non-empty id is sent; nothing here dismisses it.
                editNameClick.onEditNameClick(text);
            }
        });
    }
}
