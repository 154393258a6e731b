package com.renvorio.hth.presenter.club;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.event.LocationEvent;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.PreviewDynamicPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment being written: its pictures or video (uploaded as they are added), its voice clip,
 * and publishing it.
 */
public class PublishDynamicPresenter extends BasePresenter<PublishDynamicContract.View> {
    /** The request code of the preview, which answers with the files left ("remainFiles"). */
    public static final int REQUEST_PREVIEW = 101;
    private List<DynamicMediaData> mediaList = new ArrayList<>();
    private String voiceUrl;

    /** The topics to choose from and the city the moment may show. */
    public void init() {
        LocationEvent location = MyApplication.getInstance().getLocationEvent();
        mView.setCityName(location == null ? MyApplication.getInstance().getUserData().getCityName() : location.getCityName());
        request(api().getTopicList(me().getUserId(), me().getToken()), topics -> {
            MyApplication.getInstance().setTopicDataList(topics);
            mView.onTopicList(topics);
        }, this::toast);
    }

    public List<DynamicMediaData> getDynamicMediaDataList() {
        return mediaList;
    }

    public void updateFiles(List<DynamicMediaData> list) {
        mediaList = list == null ? new ArrayList<>() : list;
    }

    /** An item already uploaded (a camera recording). */
    public void addUploadedItem(DynamicMediaData item) {
        mediaList.add(item);
        mView.addMediaItemView(item);
    }

    /** Uploads the picked files one after the other; each shows once it is up. */
    public void uploadFiles(Activity activity, List<DynamicMediaData> list) {
        upload(activity, new ArrayList<>(list), 0);
    }

    private void upload(Activity activity, List<DynamicMediaData> list, int index) {
        if (index >= list.size()) {
            UpyunUtil.getInstance().setUploadSuccessfulListener(null);
            return;
        }
        DynamicMediaData item = list.get(index);
        UpyunUtil.getInstance().setUploadSuccessfulListener(new UpyunUtil.UploadSuccessful() {
            @Override
            public void onUploadSuccessful(String url) {
                activity.runOnUiThread(() -> {
                    item.setUrl(url);
                    if (mView != null) {
                        mediaList.add(item);
                        mView.addMediaItemView(item);
                        upload(activity, list, index + 1);
                    }
                });
            }

            @Override
            public void onUploadFail(String msg) {
                activity.runOnUiThread(() -> {
                    toast(msg);
                    upload(activity, list, index + 1);
                });
            }
        });
        UpyunUtil.getInstance().formUpload(item.isVideo() ? "pm/video" : "pm/images", item.getPath(), item.isVideo());
    }

    public void gotoPreviewList(Activity activity, int index) {
        Intent intent = new Intent(activity, PreviewDynamicPicActivity.class);
        intent.putParcelableArrayListExtra("preMediaList", new ArrayList<>(mediaList));
        intent.putExtra("selectPosition", index);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /** The recorded clip, as "url?duration=seconds". */
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Publishes the moment. tier 1 is free, 2 and 3 cost diamonds and feature the moment;
     * contentType "2" sends the voice clip, else the pictures or video.
     */
    public void publishDynamic(boolean showCity, String isAnonymous, String content, int tier, String topicId, String contentType) {
        List<String> urls = new ArrayList<>();
        boolean video = false;
        for (DynamicMediaData item : mediaList) {
            urls.add(item.getUrl());
            video |= item.isVideo();
        }
        String photo = "2".equals(contentType) ? voiceUrl : urls.isEmpty() ? null : TextUtils.join(";", urls);
        String type = "2".equals(contentType) ? "2" : urls.isEmpty() ? "0" : video ? "3" : "1";
        LocationEvent location = MyApplication.getInstance().getLocationEvent();
        String cityName = location == null ? MyApplication.getInstance().getUserData().getCityName() : location.getCityName();
        request(api().publishDynamic(me().getUserId(), me().getToken(), content, photo, type, tier, topicId,
                showCity ? cityName : null), data -> mView.onPublishDynamicSuccess(),
                mView::onPublishDynamicFail);
    }
}
