/*
 * Shows a swipeable pager of photos or videos passed in through the intent, with a "current/total"
 * counter and an optional delete button. initView reads the media list, hides delete when asked,
 * and jumps to the starting index. Every page change updates the counter and pauses any playing
 * video. Delete asks the presenter to remove the photo id of the shown item. onDeleteSuccess then
 * drops that item locally, broadcasts RemovePhotoEvent, and closes the screen once the list is
 * empty.
 */
package com.renvorio.hth.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcw.library.imagepicker.view.HackyViewPager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.event.RemovePhotoEvent;
import com.renvorio.hth.presenter.my.PhotoContract;
import com.renvorio.hth.presenter.my.PhotoPresenter;
import com.renvorio.hth.view.club.adapter.DynamicPreViewPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PreviewPhotoActivity extends BaseMvpActivity<PhotoPresenter> implements PhotoContract.View, ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys. Callers put a parcelable DynamicMediaData list, a start index and a flag
     * that hides the delete button under these names.
     */
    public static final String EXTRA_PREVIEW_MEDIA_LIST = "preMediaList";
    public static final String EXTRA_SELECT_POSITION = "selectPosition";
    public static final String EXTRA_HIDE_DELETE = "hideDelete";
    @BindView(R.id.vp_dynamic_preview)
    HackyViewPager vpPreview;
    @BindView(R.id.tv_pic_list_info)
    TextView tvPicListInfo;
    @BindView(R.id.iv_dynamic_pic_list_delete)
    ImageView ivDynamicPicListDelete;
    @BindView(R.id.image_back)
    ImageView imageBack;

    private DynamicPreViewPagerAdapter viewPagerAdapter;
    private ArrayList<DynamicMediaData> mediaFiles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_dynamic_pic_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields right after the base onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        ivDynamicPicListDelete.setOnClickListener(view -> {
            // 删除照片
            if (mediaFiles != null) {
                // Deletes the item the pager is currently showing. The local list is changed only
                // later, in onDeleteSuccess.
                mPresenter.deletePhoto(mediaFiles.get(vpPreview.getCurrentItem()).getPhotoId());
            }
        });
    }

    @Override
    protected PhotoPresenter getPresenter() {
        return new PhotoPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        imageBack.setOnClickListener(view -> onBackPressed());
        mediaFiles = getIntent().getParcelableArrayListExtra(EXTRA_PREVIEW_MEDIA_LIST);
        // When there is no media, the pager, adapter and page listener are never set up, and the
        // counter keeps its layout text.
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_HIDE_DELETE, false)) {
            ivDynamicPicListDelete.setVisibility(View.GONE);
        }
        viewPagerAdapter = new DynamicPreViewPagerAdapter(this, mediaFiles);
        vpPreview.setAdapter(viewPagerAdapter);
        vpPreview.addOnPageChangeListener(this);
        viewPagerAdapter.notifyDataSetChanged();
        int selPosition = getIntent().getIntExtra(EXTRA_SELECT_POSITION, 0);
        // The start index defaults to 0. setCurrentItem does not report a page that is already
        // current, such as the default 0, so the counter is set directly.
        vpPreview.setCurrentItem(selPosition);
        refreshPageSelect(selPosition);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses shared video playback whenever the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshPageSelect(position);
    }

    private void refreshPageSelect(int pageSelect) {
        // Both -1 and an empty list leave the counter as it is. Otherwise the index is shown
        // one-based: page index 2 of 5 items displays "3/5".
        if (pageSelect == -1) {
            return;
        }
        int count = mediaFiles.size();
        if (count == 0) {
            return;
        }
        GSYVideoManager.onPause();
        tvPicListInfo.setText(String.format("%d/%d", pageSelect + 1, count));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDeleteSuccess() {
        EventBus.getDefault().post(new RemovePhotoEvent());
        // Example: removing index 2 of 5 leaves four items. The pager's current item is read again
        // after notifyDataSetChanged so the counter matches the page now shown, and the screen
        // closes when the last item is removed.
        int currentItem = vpPreview.getCurrentItem();
        mediaFiles.remove(currentItem);
        viewPagerAdapter.notifyDataSetChanged();
        refreshPageSelect(vpPreview.getCurrentItem());
        if (mediaFiles.size() == 0) {
            finish();
        }
    }
}
