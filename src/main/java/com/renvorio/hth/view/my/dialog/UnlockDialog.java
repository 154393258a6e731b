/*
 * Shows a blurred cover image taken from its arguments. On a click it dismisses itself and tells
 * the host which choice was made; the host is the parent fragment when that implements
 * UnlockListener, else the activity.
 */
package com.renvorio.hth.view.my.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.utils.GlideUtils;

/**
 * A locked club video's cover: unlock it, or join the club to see it; the host hears which.
 */
public class UnlockDialog extends BaseDialogFragment {
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    public interface UnlockListener {
        void onUnlock();

        void onEnterClub();
    }

    /**
     * The cover URL goes into the arguments so it is still there if the system recreates the
     * dialog.
     */
    public static UnlockDialog newInstance(String coverUrl) {
        UnlockDialog dialog = new UnlockDialog();
        Bundle args = new Bundle();
        args.putString("cover", coverUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unlock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GlideUtils.showImageBlur(ivPhoto, getArguments().getString("cover"));
    }

    public void onViewClicked(View view) {
        dismiss();
        // If neither the parent fragment nor the activity implements UnlockListener, the click
        // only dismisses.
        Object host = getParentFragment() instanceof UnlockListener ? getParentFragment() : getActivity();
        if (host instanceof UnlockListener) {
            // tv_unlock means unlock; any other clicked view is taken as the enter-club choice.
            if (view.getId() == R.id.tv_unlock) {
                ((UnlockListener) host).onUnlock();
            } else {
                ((UnlockListener) host).onEnterClub();
            }
        }
    }
}
