/*
 * Takes a TopicData that enterCommunityTopicActivity builds from the caller's strings, shows its
 * title and background, and loads its moments into a MyDynamicAdapter. initData runs the single
 * request. It is called at start-up, on pull-to-refresh, and when publishing returns successfully.
 * Taps open a moment's detail, or its author's homepage when the avatar is tapped.
 */
package com.renvorio.hth.view.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.club.activity.PublishDynamicActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.view.my.adapter.MyDynamicAdapter;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 话题: one topic's moments, newest first, with a button to publish in the topic.
 */
public class CommunityTopicActivity extends BaseActivity {
    /**
     * Request code for the publish screen; onActivityResult reloads only on this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_PUBLISH = 1;
    FrameLayout toolbar;
    ImageView ivTopicBackground;
    RecyclerView recycleView;
    SwipeRefreshLayout refreshLayout;
    TextView tvPublishDynamic;
    SVGAImageView prizeAnimation;
    TextView tvPrizeRate;
    TextView tvPrizeDiamond;
    LinearLayout layoutPrizeDetail;
    RelativeLayout layoutPrize;
    private TopicData topicData;
    private MyDynamicAdapter adapter;

    public static void enterCommunityTopicActivity(Fragment fragment, String topicId, String title, String content, String summonType, String background) {
        Intent intent = new Intent(fragment.getActivity(), CommunityTopicActivity.class);
        // The five strings are packed into one serializable TopicData, which initView reads back
        // under the same key.
        intent.putExtra("topicData", new TopicData(topicId, title, content, summonType, background));
        fragment.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_topic;
    }

    @Override
    protected void initView() {
        topicData = (TopicData) getIntent().getSerializableExtra("topicData");
        ((TextView) findViewById(R.id.tv_title)).setText("#" + topicData.getTitle());
        GlideUtils.showImage(ivTopicBackground, topicData.getBackground());
        // Starts with an empty list, which initData replaces as a whole.
        adapter = new MyDynamicAdapter(new ArrayList<>(), false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        // position indexes the adapter's current data, so the item is the moment shown where the
        // tap landed.
        adapter.setOnItemClickListener((a, view, position) ->
                CommunityDetailActivity.enterCommunityDetailActivity(this, adapter.getItem(position).getDynamicId()));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Only the avatar child click is handled; taps on other child views do nothing here.
            if (view.getId() == R.id.layout_avatar) {
                UserHomepageActivity.enterUserHomepageActivity(this, adapter.getItem(position).getUserId());
            }
        });
        // Pull-to-refresh reruns the full load, since there is no paging here.
        refreshLayout.setOnRefreshListener(this::initData);
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().getTopicDynamicList(me.getUserId(), me.getToken(), topicData.getTopicId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The spinner is stopped in both the success and failure branches, so it never
                    // keeps spinning after an answer.
                    refreshLayout.setRefreshing(false);
                    // Code 1 means success; any other code shows the server's message and keeps
                    // the current list.
                    if (data.getCode() == 1) {
                        // setNewData replaces the whole list, so a refresh never duplicates
                        // moments.
                        adapter.setNewData(data.getData());
                    } else {
                        showToast(data.getMsg());
                    }
                }, error -> {
                    refreshLayout.setRefreshing(false);
                    showToast("网络错误");
                });
    }

    @Override
    protected void onClick() {
    }

    public void onViewClicked(View view) {
        // tv_publish_dynamic opens the publisher for this topic, tv_back closes the screen, and
        // any other id does nothing.
        if (view.getId() == R.id.tv_publish_dynamic) {
            PublishDynamicActivity.enterPublishDynamicActivity(this, topicData, REQUEST_PUBLISH);
        } else if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled publish leaves the list as it is.
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            initData();
        }
    }
}
