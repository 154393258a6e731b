/*
 * Shows the list given in the intent in a pager, starting at the given position. Delete removes
 * the page on screen from that same list, and every way out goes through onBackPressed, which
 * returns what is left.
 */
package com.renvorio.hth.view.club.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lcw.library.imagepicker.view.HackyViewPager;
import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.view.club.adapter.DynamicPreViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through a moment's pictures and video ("preMediaList" from "selectPosition"). Unless
 * "hideDelete", the shown item can be removed; leaving answers the files left as "remainFiles".
 */
public class PreviewDynamicPicActivity extends BaseActivity {
    private ArrayList<DynamicMediaData> mediaList;
    private HackyViewPager vpPreview;
    private DynamicPreViewPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_dynamic_pic;
    }

    @Override
    protected void initView() {
        vpPreview = findViewById(R.id.vp_preview);
        TextView tvDelete = findViewById(R.id.tv_delete);
        // Without the "hideDelete" extra, delete is shown.
        tvDelete.setVisibility(getIntent().getBooleanExtra("hideDelete", false) ? View.GONE : View.VISIBLE);
        tvDelete.setOnClickListener(v -> {
            // Removes the item at the pager's current position; the click reads mediaList at tap
            // time, so it uses the list set later in initData.
            mediaList.remove(vpPreview.getCurrentItem());
            adapter.notifyDataSetChanged();
            // Deleting the last item leaves at once and answers an empty list.
            if (mediaList.isEmpty()) {
                onBackPressed();
            }
        });
        // The back arrow takes the same path as Back, so it also returns the list.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initData() {
        // The adapter is given this same list, so the removals above change what it pages through.
        mediaList = getIntent().getParcelableArrayListExtra("preMediaList");
        adapter = new DynamicPreViewPagerAdapter(this, mediaList);
        vpPreview.setAdapter(adapter);
        vpPreview.setCurrentItem(getIntent().getIntExtra("selectPosition", 0));
    }

    @Override
    protected void onClick() {
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is sent even when nothing was deleted; the caller gets the full list back in
        // that case.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("remainFiles", mediaList));
        finish();
    }
}
