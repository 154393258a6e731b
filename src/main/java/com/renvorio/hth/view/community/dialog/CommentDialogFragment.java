/*
 * A bottom-docked dialog that takes comment text and sends it through CommentPresenter, together
 * with the target, type, photo, target user and sex passed to newInstance. When the presenter
 * reports success through CommentContract.View, the dialog closes and hands the server's GrabData
 * to the host's callback. An empty comment is refused locally and nothing is sent.
 */
package com.renvorio.hth.view.community.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.presenter.community.CommentContract;
import com.renvorio.hth.presenter.community.CommentPresenter;

/**
 * A text comment on a moment (type 1) or a reply to a comment (type 2); the host hears of the
 * comment the server made.
 */
public class CommentDialogFragment extends BaseMvpDialogFragment<CommentPresenter> implements CommentContract.View {
    /**
     * Must be set with setDialogConfirmCallBack before a comment can succeed. onCommentSuccess
     * calls it without a null check.
     */
    private DialogConfirmCallBack dialogConfirmCallBack;

    public interface DialogConfirmCallBack {
        void onCommentSuccess(GrabData grabData);
    }

    /**
     * Everything is stored in the argument bundle, so it survives the fragment being recreated. Of
     * the parameters, only contentType is not put in the bundle.
     */
    public static CommentDialogFragment newInstance(String targetId, int type, int contentType, String photo, String targetNickname,
                                                    String targetUserId, int sex) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putInt("type", type);
        args.putString("photo", photo);
        args.putString("targetNickname", targetNickname);
        args.putString("targetUserId", targetUserId);
        args.putInt("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogConfirmCallBack(DialogConfirmCallBack callBack) {
        dialogConfirmCallBack = callBack;
    }

    @Override
    protected CommentPresenter getPresenter() {
        return new CommentPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the bundle from newInstance. A fragment built any other way has no arguments,
        // and this fails here.
        Bundle args = getArguments();
        EditText input = view.findViewById(R.id.et_comment);
        // Only type 2 changes the hint, to 回复 and the target's nickname. Type 1 keeps the layout's
        // own hint.
        if (args.getInt("type") == 2) {
            input.setHint("回复 " + args.getString("targetNickname"));
        }
        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            // TextUtils.isEmpty after trim rejects blank input, so the presenter is never called
            // with empty content.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入评论内容");
                return;
            }
            // The first and seventh arguments are fixed at 1. The rest come straight from the
            // bundle, with content taken from the input box.
            mPresenter.commentDynamic(1, args.getString("targetId"), args.getInt("type"), content, args.getString("photo"),
                    args.getString("targetUserId"), 1, args.getInt("sex"));
        });
    }

    /**
     * Window settings are applied in onStart because the dialog's window exists by then. They dock
     * it to the bottom at full screen width.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCommentSuccess(GrabData grabData) {
        // The dialog is dismissed before the host is told, so the host's handling runs with the
        // dialog already closing.
        dismiss();
        dialogConfirmCallBack.onCommentSuccess(grabData);
    }
}
