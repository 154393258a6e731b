/*
 * Shows the chosen photo with a three-step price selector. 发送 (tv_confirm) uploads the file
 * through the shared UpyunUtil instance. On success it builds an EaseRedpacketPhoto from the
 * returned URL and the chosen price and hands it to the host's callback. Upload results arrive
 * through the UploadSuccessful interface and are moved onto the UI thread before any view is
 * touched.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.UpyunUtil;

import java.io.File;

/**
 * A red-packet photo: the peer sees it blurred until paying the price chosen here. 发送 uploads
 * the photo and hands it, with its price, to the chat.
 */
public class RedPacketPhotoDialog extends BaseDialogFragment implements UpyunUtil.UploadSuccessful {
    private RedpacketPhotoCallback callback;
    /**
     * Price in diamonds, held as text; it stays "10" unless the user picks another option, so
     * sending without touching the selector prices the photo at 10.
     */
    private String diamond = "10";

    public interface RedpacketPhotoCallback {
        void onRedpacketPhotoCallback(EaseRedpacketPhoto redpacketPhoto);
    }

    public static RedPacketPhotoDialog newInstance(String peerId, String path, int isTalkRelation) {
        RedPacketPhotoDialog dialog = new RedPacketPhotoDialog();
        Bundle args = new Bundle();
        args.putString("peerId", peerId);
        args.putString("path", path);
        args.putInt("isTalkRelation", isTalkRelation);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSendRedpacketCallback(RedpacketPhotoCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_redpacket_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the local file from the path argument; the selector below maps the high option to
        // 50, the middle one to 20 and any other checked id to 10.
        GlideUtils.showImage((ImageView) view.findViewById(R.id.iv_photo), getArguments().getString("path"));
        ((RadioGroup) view.findViewById(R.id.radio_price)).setOnCheckedChangeListener((group, checkedId) ->
                diamond = checkedId == R.id.radio_price_high ? "50" : checkedId == R.id.radio_price_middle ? "20" : "10");
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            showProgress("正在上传...");
            // The listener is registered on the shared uploader just before each upload starts, so
            // the result of this upload reaches this dialog.
            UpyunUtil.getInstance().setUploadSuccessfulListener(this);
            UpyunUtil.getInstance().formUpload("pm/images", new File(getArguments().getString("path")).getPath(), false);
        });
    }

    @Override
    public void onUploadSuccessful(String url) {
        // The uploader decides which thread calls back, so hiding the progress, calling back and
        // dismissing are all moved to the UI thread.
        mActivity.runOnUiThread(() -> {
            dismissProgress();
            // The price is read when the upload finishes, so a price changed while uploading is
            // the one that is sent.
            EaseRedpacketPhoto photo = new EaseRedpacketPhoto(url, diamond);
            // The receiver sees the image host's blurred copy until paying.
            photo.setMosaicPhotoUrl(url + "!blur");
            // The host must have called setSendRedpacketCallback before the upload completes.
            callback.onRedpacketPhotoCallback(photo);
            dismiss();
        });
    }

    @Override
    public void onUploadFail(String msg) {
        mActivity.runOnUiThread(() -> {
            // On failure the dialog stays open with its chosen price, so 发送 can be tapped again.
            dismissProgress();
            showToast(msg);
        });
    }
}
