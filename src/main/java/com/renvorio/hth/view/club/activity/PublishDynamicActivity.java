/*
 * Lets the user compose and publish a post (a "dynamic") made of text plus either up to nine
 * pictures or videos or a single voice clip, with an optional topic, a diamond tier and a location
 * toggle. Media and publishing go through PublishDynamicPresenter: the activity compresses picked
 * images and hands them to the presenter for upload, and the presenter calls back
 * addMediaItemView, onTopicList, setCityName and the publish result methods. The picture container
 * always holds the add tile as its last child, so child counts minus one give the number of
 * attached items, which drives the limits and the photo/voice toggles. Voice and pictures exclude
 * each other through the canPhoto/canVoice flags and the visibility of the two containers.
 * Publishing is guarded by isSend, which only the success or failure callback clears.
 */
package com.renvorio.hth.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.DiamondEvent;
import com.renvorio.hth.event.DynamicEvent;
import com.renvorio.hth.event.HomeDynamicEvent;
import com.renvorio.hth.presenter.club.PublishDynamicContract;
import com.renvorio.hth.presenter.club.PublishDynamicPresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.HttpProxyCacheUtil;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.club.dialog.DynamicVoiceDialogFragment;
import com.renvorio.hth.view.community.activity.SkillApplyActivity;
import com.renvorio.hth.view.community.dialog.SkillUpdateDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends BaseMvpActivity<PublishDynamicPresenter> implements PublishDynamicContract.View, View.OnClickListener, ChooseDynamicMediaDialogFragment.IChooseDynamicListener, DynamicVoiceDialogFragment.DialogVoiceConfirmCallBack {

    /**
     * Request code passed to CameraActivity and other callers; none of these codes is final, so
     * they are shared mutable statics.
     */
    public static int REQUEST_CODE_PUBLISH_DYNAMIC = 103;
    /**
     * Result code for the preview screen, whose result carries the remaining media list under
     * "remainFiles".
     */
    public static int REQUEST_PREVIEW_IMAGES = 101;
    /**
     * 选择图片或拍照的请求码
     */
    private static int REQUEST_SELECT_IMAGES_CODE = 100;
    /**
     * Request code for the camera recording started in onChooseNewRecord; its result is read by
     * handleLiveRecord.
     */
    private static int REQUEST_CODE_RECORD_VIDEO = 102;

    private int reportPicItemSize = 100;

    /**
     * Set true whenever a video item is added and reset to false each time the media list is
     * rebuilt or a new pick starts.
     */
    private boolean containsVideo = false;

    @BindView(R.id.et_dynamic_content)
    EditText etDynamicContent;
    @BindView(R.id.layout_dynamic_pic_container)
    ViewGroup layoutDynamicPicContainer;
    @BindView(R.id.flex_layout_topic)
    FlexboxLayout flexLayoutTopic;
    @BindView(R.id.layout_diamond)
    LinearLayout layoutDiamond;
    //是否显示地理位置
    @BindView(R.id.check_show_city_code)
    SwitchButton checkShowCityCode;
    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    //第一个钻石
    @BindView(R.id.layout_first_diamond)
    TextView layoutFirstDiamond;
    //第二个钻石
    @BindView(R.id.layout_second_diamond)
    FrameLayout layoutSecondDiamond;
    //第三个钻石
    @BindView(R.id.layout_third_diamond)
    FrameLayout layoutThirdDiamond;
    @BindView(R.id.layout_summon)
    FrameLayout layoutSummon;
    @BindView(R.id.tv_summon)
    TextView tvSummon;
    @BindView(R.id.tv_summon_free)
    TextView tvSummonFree;
    @BindView(R.id.image_add_pic)
    View imageAddPic;
    @BindView(R.id.layout_voice)
    FrameLayout layoutVoice;
    @BindView(R.id.iv_close_voice)
    ImageView ivCloseVoice;
    @BindView(R.id.iv_voice)
    LottieAnimationView ivVoice;
    //语音播放时长
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.icon_photo)
    ImageView iconPhoto;
    @BindView(R.id.icon_voice)
    ImageView iconVoice;
    @BindView(R.id.tv_free_desc)
    TextView tvFreeDesc;
    @BindView(R.id.scrollerView)
    ScrollView scrollerView;
    /**
     * Shows a stop icon while the voice clip plays and a play icon otherwise.
     */
    @BindView(R.id.iv_voice_control)
    ImageView ivVoiceControl;

    /**
     * 发布的类型，对应三个钻石选项 1、2、3
     */
    private int type = 2;
    /**
     * 1为文字内容，2为语音内容
     */
    private String contentType = "1";
    //城市信息
    private String cityName;
    //已选择的圈子话题ID
    private String selectedTopicId;
    /**
     * Topic passed in by the caller; kept so its chip can be appended by initItems when the loaded
     * topic list does not contain it.
     */
    private TopicData selectedTopicData;
    private String voiceUrl;
    /**
     * Created lazily on first playback and reused afterwards; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Rebuilt on every playVoice call and dropped when playback stops or completes.
     */
    private AudioSensorBinder audioSensorBinder;
    /**
     * Gate for the photo picker; cleared when nine items are attached or a voice clip is attached.
     */
    private boolean canPhoto = true;
    /**
     * Gate for voice recording; true only while no picture or video item is attached and no voice
     * clip is set.
     */
    private boolean canVoice = true;
    /**
     * Summon type read from the last clicked topic chip; compared as a string against the user's
     * on-shelf summon types.
     */
    private String selectedTopicSummonType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    /**
     * Starts this screen for a result from a fragment, so the result goes to the fragment's
     * onActivityResult; the topic is sent as a Serializable extra that initData reads back.
     */
    public static void enterPublishDynamicActivity(Fragment fragment, TopicData topicData, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PublishDynamicActivity.class);
        intent.putExtra("topicData", topicData);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the fragment overload but reports the result to the given activity.
     */
    public static void enterPublishDynamicActivity(Activity activity, TopicData topicData, int requestCode) {
        Intent intent = new Intent(activity, PublishDynamicActivity.class);
        intent.putExtra("topicData", topicData);
        activity.startActivityForResult(intent, requestCode);
    }


    public void setContainsVideo(boolean containsVideo) {
        this.containsVideo = containsVideo;
    }

    @Override
    protected PublishDynamicPresenter getPresenter() {
        return new PublishDynamicPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // The location label shows the city name while the switch is on and a hidden-location text
        // while off; cityName is filled later by setCityName.
        checkShowCityCode.setOnCheckedChangeListener((buttonView, isChecked) -> tvLocationInfo.setText(isChecked ? cityName : "地理位置隐藏"));
        checkShowCityCode.setChecked(true);
        ivCloseVoice.setVisibility(View.VISIBLE);
        // Touching the scroll area hides the soft keyboard; returning the hide result means the
        // touch is consumed only when the keyboard was actually hidden.
        scrollerView.setOnTouchListener((v, event) -> {
           if (getCurrentFocus() != null) {
               InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
               return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
           }
           return false;
        });

        // The free-count hint is shown only when vip is 0, sex is 1 and exactly one free post
        // remains today; any other combination hides it.
        UserData userData = MyApplication.getInstance().getAllUserData();
        if(userData.getUserInfo().getVip() == 0
                && userData.getUserInfo().getSex() == 1
                && userData.getTodayRemainFreeCountOfDynamic() == 1) {
            tvFreeDesc.setVisibility(View.VISIBLE);
        } else {
            tvFreeDesc.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick() {

    }

    @Override
    protected void initData() {
        // A topic passed by the caller becomes the preselected topic before the topic chips are
        // built.
        if (getIntent().getSerializableExtra("topicData") != null) {
            selectedTopicData = (TopicData) getIntent().getSerializableExtra("topicData");
            selectedTopicId = selectedTopicData.getTopicId();
        }
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("发布瞬间");
        titleBar.getRight().setText("发布");
        titleBar.getRight().setBackgroundResource(R.drawable.bg_5b5aaa_28);
        mPresenter.init();
        // The title bar publish button repeats the layout_summon logic: text is required, and
        // isSend blocks a second request until a result callback arrives.
        titleBar.getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSend) {
                    return;
                }
                String content = etDynamicContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("必须要输入文字信息哦～");
                } else {
                    isSend = true;
                    // contentType is "1" for text or "2" once a voice clip has been recorded; type
                    // is the selected diamond tier.
                    mPresenter.publishDynamic(checkShowCityCode.isChecked(), "0", content, type, selectedTopicId, contentType);
                }
            }
        });
    }

    @Override
    public void setCityName(String cityName) {
        this.cityName = cityName;
        if (checkShowCityCode.isChecked()) {
            tvLocationInfo.setText(cityName);
        }
    }

    /**
     * Set before a publish request and cleared in both onPublishDynamicSuccess and
     * onPublishDynamicFail, so taps made while a request is pending are ignored.
     */
    private boolean isSend = false;

    @Override
    @OnClick({R.id.icon_photo, R.id.layout_voice, R.id.layout_first_diamond, R.id.layout_second_diamond, R.id.layout_third_diamond, R.id.layout_summon, R.id.iv_close_voice, R.id.icon_voice, R.id.image_add_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_photo:
            case R.id.image_add_pic:
                if(canPhoto) {
                    // The add tile is a child of the container, so child count minus one is the
                    // number of attached items; with 4 items the picker allows 9 - 4 = 5 more.
                    int leftMaxSelectable = layoutDynamicPicContainer.getChildCount() - 1;
                    ImagePicker.getInstance()
                            .setTitle("返回")
                            .showCamera(true)
                            .showImage(true)
                            .showVideo(false)
                            .filterGif(true)
                            .setMaxCount(MAX_PIC_SIZE - leftMaxSelectable)
                            .setSingleType(true)
                            .setImageLoader(new GlideLoader())
                            .start(this, REQUEST_SELECT_IMAGES_CODE);
                }
                break;
            case R.id.icon_voice: {
                if(canVoice) {
                    MyApplication.getInstance().getAllUserData().getUserInfo();
                    DynamicVoiceDialogFragment dialog = new DynamicVoiceDialogFragment();
                    dialog.setDialogVoiceConfirmCallBack(this);
                    dialog.show(getSupportFragmentManager(), "DynamicVoiceDialogFragment");
                }
                break;
            }
            case R.id.layout_voice: {
                // Tapping the voice card toggles playback: it stops a playing clip, otherwise it
                // starts voiceUrl.
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    playVoice(voiceUrl);
                }
                break;
            }
            // Clicks on attached item views arrive here because addImageViewItem registers this
            // activity as their listener; the child index locates the item for preview.
            case R.id.item_container: {
                int index = layoutDynamicPicContainer.indexOfChild(view);
                mPresenter.gotoPreviewList(this, index);
                break;
            }
            // Removing the voice clip returns to text content, stops playback and re-enables both
            // the photo and voice entries.
            case R.id.iv_close_voice: {
                contentType = "1";
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                layoutVoice.setVisibility(View.GONE);
                layoutDynamicPicContainer.setVisibility(View.VISIBLE);

                iconPhoto.setImageResource(R.mipmap.ic_release_photo);
                canPhoto = true;
                iconVoice.setImageResource(R.mipmap.ic_release_voice);
                canVoice = true;
                break;
            }
            // The three diamond cases keep exactly one tier selected and store it as type 1, 2 or
            // 3.
            case R.id.layout_first_diamond: {
                type = 1;
                layoutFirstDiamond.setSelected(true);
                layoutSecondDiamond.setSelected(false);
                layoutThirdDiamond.setSelected(false);
                break;
            }
            case R.id.layout_second_diamond: {
                type = 2;
                layoutFirstDiamond.setSelected(false);
                layoutSecondDiamond.setSelected(true);
                layoutThirdDiamond.setSelected(false);
                break;
            }
            case R.id.layout_third_diamond: {
                type = 3;
                layoutFirstDiamond.setSelected(false);
                layoutSecondDiamond.setSelected(false);
                layoutThirdDiamond.setSelected(true);
                break;
            }
            case R.id.layout_summon: {
                //发布
                if (isSend) {
                    return;
                }
                String content = etDynamicContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("必须要输入文字信息哦～");
                } else {
                    isSend = true;
                    mPresenter.publishDynamic(checkShowCityCode.isChecked(), "0", content, type, selectedTopicId, contentType);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are compressed and uploaded asynchronously; the progress indicator shown
        // here is dismissed on failure.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            showProgress("");
            handleChooseMedias(data);
        } else if (REQUEST_PREVIEW_IMAGES == requestCode && resultCode == RESULT_OK) {
            List<DynamicMediaData> remainFiles = data.getParcelableArrayListExtra("remainFiles");
            updateSelectedMediaList(remainFiles);
        } else if (REQUEST_CODE_RECORD_VIDEO == requestCode && resultCode == RESULT_OK) {
            handleLiveRecord(data);
        }

    }


    /**
     * Reads the camera result: result_data_type 1 marks a video, width and height default to 0
     * when absent, and the path goes into url rather than path.
     */
    private void handleLiveRecord(Intent data) {
        String url = data.getStringExtra("intent_path");
        // This local type shadows the diamond tier field, so a camera result never changes the
        // selected tier.
        int type = data.getIntExtra("result_data_type", -1);
        DynamicMediaData mediaFile = new DynamicMediaData();
        mediaFile.setUrl(url);
        // 1 表示录制的视频
        if (type == 1) {
            mediaFile.setVideo(true);
        }
        mediaFile.setLive(false);
        int mediaWidth = data.getIntExtra("media_width", 0);
        int mediaHeight = data.getIntExtra("media_height", 0);
        mediaFile.setWidth(mediaWidth);
        mediaFile.setHeight(mediaHeight);
        mPresenter.addUploadedItem(mediaFile);
    }

    /**
     * 刷新已被选择的媒体列表
     */
    private void updateSelectedMediaList(List<DynamicMediaData> remainFiles) {
        // Rebuilds the preview row from scratch: old item views are removed, containsVideo is
        // reset and then set again by addImageViewItem for any video in the list.
        clearMediaItemExcludedPicAdd();
        setContainsVideo(false);
        if (remainFiles != null) {
            ViewGroup viewGroup = layoutDynamicPicContainer;
            for (int i = 0; i < remainFiles.size(); i++) {
                addImageViewItem(remainFiles.get(i), viewGroup);
            }
        }
        // The presenter's list is replaced by the same list, which may be null when the preview
        // result carries none.
        mPresenter.updateFiles(remainFiles);
        refreshAddImageVisible();
    }

    /**
     * Removes every item view but keeps the add tile, identified by its id.
     */
    private void clearMediaItemExcludedPicAdd() {
        //移除剩下的之前的所有图片预览节点
        List<View> removeViewList = new ArrayList<>();
        for (int i = 0; i < layoutDynamicPicContainer.getChildCount(); i++) {
            View child = layoutDynamicPicContainer.getChildAt(i);
            int viewId = child.getId();
            if (viewId != R.id.image_add_pic) {
                removeViewList.add(child);
            }
        }
        for (View view : removeViewList) {
            layoutDynamicPicContainer.removeView(view);
        }
    }

    /**
     * 对选择的媒体数据进行处理，清理数据，保存数据
     */
    private void handleChooseMedias(Intent data) {
        // Each selected file is compressed separately; all of them share one result list so the
        // last finished compression can trigger the upload.
        final List<MediaFile> mediaFileList = data.getParcelableArrayListExtra("selectMedias");
        setContainsVideo(false);
        if (mediaFileList != null) {
            List<DynamicMediaData> list = new ArrayList<>();
            for (int i = 0; i < mediaFileList.size(); i++) {
                initCompressorRxJava(list, mediaFileList, i);
            }
        }
    }

    /**
     * 对图片进行压缩，全部压缩完成后上传
     */
    private void initCompressorRxJava(List<DynamicMediaData> list, List<MediaFile> mediaFileList, int pos) {
        // Compression runs on the io scheduler and results are delivered on the main thread, so
        // the shared list is only touched from one thread.
        new Compressor(this)
                .compressToFileAsFlowable(new File(mediaFileList.get(pos).getPath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        MediaFile mediaFile = mediaFileList.get(pos);
                        DynamicMediaData dynamicMediaData = new DynamicMediaData();
                        //压缩后的地址
                        dynamicMediaData.setPath(file.getPath());
                        dynamicMediaData.setVideo(mediaFile.isVideo());
                        dynamicMediaData.setWidth(mediaFile.getWidth());
                        dynamicMediaData.setHeight(mediaFile.getHeight());
                        dynamicMediaData.setLive(false);
                        list.add(dynamicMediaData);
                        // Upload starts once the list holds as many results as files were picked;
                        // results are appended in completion order, and if any compression fails
                        // the count never reaches the total, so nothing from that pick is
                        // uploaded.
                        if (list.size() == mediaFileList.size()) {
                            mPresenter.uploadFiles(PublishDynamicActivity.this, list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        dismissProgress();
                        showToast("处理失败，请重试");
                    }
                });
    }


    private void addImageViewItem(DynamicMediaData mediaFile, ViewGroup viewGroup) {
        // A live video replaces all other previews and becomes the presenter's only media item.
        if (mediaFile.isLive()) {
            if (mediaFile.isVideo()) {
                //移除剩下的之前的所有图片预览节点
                clearMediaItemExcludedPicAdd();
                //视频
                List<DynamicMediaData> list = new ArrayList<>();
                list.add(mediaFile);
                mPresenter.updateFiles(list);
            }
        }
        // The preview image loads from url; items built by initCompressorRxJava set path instead,
        // so their url comes from the presenter.
        String path = mediaFile.getUrl();
        if (mediaFile.isVideo()) {
            setContainsVideo(true);
        }
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_pic, viewGroup, false);
        ImageView ivPic = itemView.findViewById(R.id.iv_report_pic);
        TextView tvLiveRecordMark = itemView.findViewById(R.id.tv_live_record_mark);
        ImageView ivVideoMark = itemView.findViewById(R.id.iv_video_mark);
        tvLiveRecordMark.setVisibility(mediaFile.isLive() ? View.VISIBLE : View.GONE);
        ivVideoMark.setVisibility(mediaFile.isVideo() ? View.VISIBLE : View.GONE);
        ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
        // Deleting removes the view and the first presenter item with the same non-null url, then
        // rebuilds the whole row from the presenter list; an item with a null url leaves the list
        // unchanged.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewGroup.removeView(itemView);
                List<DynamicMediaData> dataList = mPresenter.getDynamicMediaDataList();
                Iterator<DynamicMediaData> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    DynamicMediaData item = iterator.next();
                    if (mediaFile.getUrl() != null && mediaFile.getUrl().equals(item.getUrl())) {
                        iterator.remove();
                        break;
                    }
                }
                updateSelectedMediaList(dataList);
            }
        });
        // An isHide of 0 loads the real image; any other value shows the illegal-picture
        // placeholder.
        if(mediaFile.getIsHide() == 0) {
            GlideUtils.showImage(ivPic, path, R.mipmap.pic_placeholder);
        } else {
            ivPic.setImageResource(R.mipmap.ic_illegal_pic);
        }
        // Inserting at childCount - 1 places the item before the add tile, keeping the tile last.
        viewGroup.addView(itemView, viewGroup.getChildCount() - 1);
        itemView.setOnClickListener(PublishDynamicActivity.this);
        refreshAddImageVisible();
    }

    /**
     * Counts include the add tile: with 3 items the count is 4, so the tile shows, photos stay
     * enabled and voice is disabled; with 9 items the count is 10, hiding the tile and disabling
     * photos; with no items the count is 1, so the tile hides and voice is enabled.
     */
    private void refreshAddImageVisible() {
        int childCount = layoutDynamicPicContainer.getChildCount();
        if (childCount < MAX_PIC_SIZE + 1 && layoutDynamicPicContainer.getChildCount() != 1) {
            imageAddPic.setVisibility(View.VISIBLE);
        } else {
            imageAddPic.setVisibility(View.GONE);
        }
        if(layoutDynamicPicContainer.getChildCount() >= MAX_PIC_SIZE + 1) {
            iconPhoto.setImageResource(R.mipmap.ic_release_photo_no);
            canPhoto = false;
        } else {
            iconPhoto.setImageResource(R.mipmap.ic_release_photo);
            canPhoto = true;
        }

        if(layoutDynamicPicContainer.getChildCount() == 1) {
            iconVoice.setImageResource(R.mipmap.ic_release_voice);
            canVoice = true;
        } else {
            iconVoice.setImageResource(R.mipmap.ic_release_voice_no);
            canVoice = false;
        }
    }

    private static final int MAX_PIC_SIZE = 9;

    @Override
    public void addMediaItemView(DynamicMediaData mediaFile) {
        addImageViewItem(mediaFile, layoutDynamicPicContainer);
    }

    @Override
    public void onChooseNewRecord() {
        // Recording needs the video permissions; on refusal a dialog offers the app settings page,
        // otherwise the camera opens with a 30000 limit and returns to handleLiveRecord.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(PermissionUtils.getVideoRxPermissions())
                .subscribe(granted -> {
                    if(!granted){
                        DialogUtil.showNormalDialog(this, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                            CommonUtil.getAppDetailSettingIntent(this);
                            dialog.dismiss();
                        }).show();
                    } else {
                        CameraActivity.enterCameraActivity(this, true, false, 30000, REQUEST_CODE_RECORD_VIDEO);
                    }
                });
    }

    @Override
    public void onChoosePicOrVideo() {
        //选择图片
        int leftMaxSelectable = layoutDynamicPicContainer.getChildCount() - 1;
        ImagePicker.getInstance()
                .setTitle("返回")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .filterGif(true)
                .setMaxCount(MAX_PIC_SIZE - leftMaxSelectable)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST_SELECT_IMAGES_CODE);
    }

    @Override
    public void onPublishDynamicSuccess() {
        // Clears the send guard, notifies listeners of the new post and closes the screen with
        // RESULT_OK.
        isSend = false;
        //发布动态成功
        EventBus.getDefault().post(new DynamicEvent());
        EventBus.getDefault().post(new HomeDynamicEvent());
        // Tier 1 posts no diamond event; tier 2 sends "60" and tier 3 sends "120".
        if (type != 1) {
            DiamondEvent event = new DiamondEvent(2, type == 2 ? "60" : "120");
            EventBus.getDefault().post(event);
            CommonUtil.updateDiamond(event);
        }
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onPublishDynamicFail(String msg) {
        isSend = false;
        // The failure text decides the response: a balance-shortage message opens the balance
        // dialog, which can lead to the recharge dialog, and any other message is shown as a
        // toast.
        if(msg.contains("心心不足")) {
            HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance("6", "您的心心不足，请充值！");
            dialogFragment.show(getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
            dialogFragment.setBalanceNotEnoughListener(new HoldPartyBalanceNotEnoughDialogFragment.IBalanceNotEnoughListener() {
                @Override
                public void onRechargeBalanceNotEnough() {
                    RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                    rechargeDialogFragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
                }
            });
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onTopicList(List<TopicData> topList) {
        initItems(topList);
    }

    /**
     * Builds one chip per topic, tagging it with the topic id and summon type that itemOnClick
     * reads back; a null list is treated as empty.
     */
    private void initItems(List<TopicData> topic) {
        if (topic == null) {
            topic = new ArrayList<>();
        }
        boolean selected = false;
        for (int i = 0; i < topic.size(); i++) {
            TopicData data = topic.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_dynamic_topic, flexLayoutTopic, false);
            textView.setText(data.getTitle());
            textView.setTag(R.id.topic_tag_1, data.getTopicId());
            textView.setTag(R.id.topic_tag_2, data.getSummonType());
            boolean isSelected = selectedTopicId != null && selectedTopicId.equals(data.getTopicId());
            if (isSelected) {
                selected = true;
            }
            textView.setSelected(isSelected);
            textView.setOnClickListener(itemOnClick);
            flexLayoutTopic.addView(textView);
        }
        // When the caller's topic is not among the loaded topics, an extra chip for it is appended
        // already selected.
        if (!selected && selectedTopicData != null) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_dynamic_topic, flexLayoutTopic, false);
            textView.setText(selectedTopicData.getTitle());
            textView.setTag(R.id.topic_tag_1, selectedTopicData.getTopicId());
            textView.setTag(R.id.topic_tag_2, selectedTopicData.getSummonType());
            textView.setSelected(true);
            textView.setOnClickListener(itemOnClick);
            flexLayoutTopic.addView(textView);
        }
    }

    /**
     * Selecting a topic can be refused: the check runs only for sex 2 with a summon type other
     * than "0", and passes when that type appears among the user's on-shelf summon types; with
     * on-shelf types [3, 5], a chip of type "5" is accepted and one of type "4" is refused.
     */
    private View.OnClickListener itemOnClick = v -> {
        if(v.getTag(R.id.topic_tag_1) != null) {
            selectedTopicId = (String) v.getTag(R.id.topic_tag_1);
        }

        // A chip without a summon type tag keeps the previous summon type.
        if(v.getTag(R.id.topic_tag_2) != null) {
            selectedTopicSummonType = (String) v.getTag(R.id.topic_tag_2);
        }

        // 为 true 时表示当前用户尚未上架该话题对应的技能
        boolean flag = true;
        if(MyApplication.getInstance().getUserData().getSex() == 2 && !"0".equals(selectedTopicSummonType)) {
            UserData userData = MyApplication.getInstance().getAllUserData();
            List<Integer> updateShelves = userData.getSkillCheck().getSummonTypeListOnShelves();
            if(updateShelves == null) {
                updateShelves = new ArrayList<>();
            }
            for(int i = 0; i < updateShelves.size(); i++) {
                String summonType = String.valueOf(updateShelves.get(i));
                if(summonType.equals(selectedTopicSummonType)) {
                    flag = false;
                    break;
                }
            }
        } else {
            flag = false;
        }
        // On refusal the skill dialog is shown, which can open SkillApplyActivity, and the topic
        // selection is cleared along with every chip's selected state.
        if(flag) {
            SkillUpdateDialogFragment dialogFragment = SkillUpdateDialogFragment.newInstance(2, selectedTopicSummonType, 0, "0", 0);
            dialogFragment.show(getSupportFragmentManager(), "SkillUpdateDialogFragment");
            dialogFragment.setSkillConfirmCallBack(new SkillUpdateDialogFragment.SkillConfirmCallBack() {
                @Override
                public void onSkillConfirmSuccess(int type, int status) {
                    startActivity(new Intent(PublishDynamicActivity.this, SkillApplyActivity.class));
                }
            });

            selectedTopicId = null;
            selectedTopicSummonType = null;
            for (int i = 0; i < flexLayoutTopic.getChildCount(); i++) {
                View tag = flexLayoutTopic.getChildAt(i);
                tag.setSelected(false);
            }
        } else {
            // On acceptance only the clicked chip stays selected.
            for (int i = 0; i < flexLayoutTopic.getChildCount(); i++) {
                View tag = flexLayoutTopic.getChildAt(i);
                tag.setSelected(tag == v);
            }
        }

    };

    @Override
    public void onVoiceSuccess(String url) {
        contentType = "2";
        mPresenter.setVoiceUrl(url);
        this.voiceUrl = url;
        Uri uri = Uri.parse(url);
        String duration = uri.getQueryParameter("duration");
        tvDuration.setText(String.format("%s''", duration));
        layoutVoice.setVisibility(View.VISIBLE);
        // Pictures and voice exclude each other, so the picture row is hidden and both entry icons
        // are disabled until the voice clip is removed.
        layoutDynamicPicContainer.setVisibility(View.GONE);

        iconVoice.setImageResource(R.mipmap.ic_release_voice_no);
        canVoice = false;
        iconPhoto.setImageResource(R.mipmap.ic_release_photo_no);
        canPhoto = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the sensor binder and the player before the activity goes away so playback does
        // not outlive the screen.
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Plays through the audio proxy url; a null url does nothing.
     */
    private void playVoice(String url) {
        if (url == null) {
            return;
        }
        String proxyUrl = HttpProxyCacheUtil.getAudioProxy().getProxyUrl(url);
        Uri uri = Uri.parse(proxyUrl);
        // Three cases: a new player starts at once, a playing one is stopped and restarted after a
        // 500 ms delay, and an idle one is reset and restarted.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            startVoice(uri);
        } else if (mediaPlayer.isPlaying()) {
            //停掉正在播放的，播放新的
            mediaPlayer.stop();
            stopVoicePlayAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == null) {
                        return;
                    }
                    mediaPlayer.reset();
                    startVoice(uri);
                }
            }, 500);
        } else {
            mediaPlayer.reset();
            startVoice(uri);
        }
        // A new binder is attached to the player on every call, after startVoice has already run.
        audioSensorBinder = new AudioSensorBinder(this, mediaPlayer);
    }

    /**
     * setVoiceMode runs only when a binder from an earlier call is still held;
     * stopVoicePlayAnimation drops it when playback ends.
     */
    public void startVoice(Uri uri) {
        if (audioSensorBinder != null) {
            audioSensorBinder.setVoiceMode();
        }
        try {
            mediaPlayer.setDataSource(PublishDynamicActivity.this, uri);
            // Preparation is asynchronous, so start and the stop icon happen in onPrepared;
            // completion switches back to the play icon. Any exception is only printed.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    PublishDynamicActivity.this.mediaPlayer.start();
                    startVoicePlayAnimation();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopVoicePlayAnimation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a playing player is stopped; the icon is reset and the binder dropped first.
     */
    private void stopPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayAnimation();
            mediaPlayer.stop();
        }
    }

    public void startVoicePlayAnimation() {
        ivVoiceControl.setImageResource(R.mipmap.ic_article_stop);
    }

    /**
     * Besides restoring the play icon, this drops the sensor binder, so it marks the end of any
     * playback.
     */
    public void stopVoicePlayAnimation() {
        ivVoiceControl.setImageResource(R.mipmap.ic_article_play);
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }
}
