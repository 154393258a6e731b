/*
 * Binds each DynamicData post to a recycled row of the item_dynamic_list_my layout: author avatar,
 * name and a sex-dependent charm or VIP badge, the text, either photos or a voice clip, comment
 * and gift figures, and controls that depend on the isInHome mode and on whether the logged-in
 * user wrote the post. convert picks the photo container by image count: one image goes through
 * initPhotos into a FlexboxLayout, two or four into a two-column grid, and any other count into a
 * three-column grid. Every photo tap opens PreviewDynamicPicActivity with the same media list.
 * Avatar, voice, delete and gift taps are only registered with addOnClickListener, so the hosting
 * screen handles them through the base adapter's child-click listener. initItems builds comment
 * rows into a FlexboxLayout and forwards voice taps to the TopicItemClick given to
 * setTopicItemClick.
 */
package com.renvorio.hth.view.my.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.view.club.activity.PreviewDynamicPicActivity;
import com.renvorio.hth.view.community.activity.CommunityDetailActivity;
import com.renvorio.hth.view.community.adapter.ImageAdapter;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicAdapter extends BaseQuickAdapter<DynamicData,BaseViewHolder>{

    /**
     * Selects one of two row modes in convert. True shows the time container plus owner-dependent
     * delete, comment and gift controls. False shows the user container, shows comment and gift
     * for every post, and hides both time labels.
     */
    private boolean isInHome;
    /**
     * Read only at the moment a comment's voice block is tapped, so it must be set before comment
     * rows built by initItems can be tapped.
     */
    private TopicItemClick topicItemClick;


    /**
     * The row layout is fixed, and the isInHome flag given here applies to every row for the
     * adapter's whole life.
     */
    public MyDynamicAdapter(List<DynamicData> data,boolean isInHome) {
        super(R.layout.item_dynamic_list_my, data);
        this.isInHome=isInHome;
    }

    public void setTopicItemClick(TopicItemClick topicItemClick) {
        this.topicItemClick = topicItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicData item) {
        // The avatar tap is not handled here; it reaches the child-click listener registered on
        // this adapter by the host.
        helper.addOnClickListener(R.id.layout_avatar);

        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_avatar),item.getUserBox().getAvatar(), R.mipmap.pic_placeholder);
        // The remark is compared with the literal text "null", not with a null reference, so any
        // other remark, including an empty one, replaces the nickname.
        if (!"null".equals(item.getUserBox().getRemark())) {
            helper.setText(R.id.tv_user_name,item.getUserBox().getRemark());
        } else {
            helper.setText(R.id.tv_user_name,item.getUserBox().getNickname());
        }

        // Sex value 2 shows the charm badge and hides both VIP views; every other value shows the
        // VIP badge and icon, both driven by the same vip level. Rows are recycled, so each branch
        // sets the visibility of all three views.
        if (item.getUserBox().getSex() == 2) {
            helper.setGone(R.id.iv_vip_icon,false);
            helper.setGone(R.id.layout_user_vip,false);
            helper.setGone(R.id.layout_user_charm,true);
            helper.setBackgroundRes(R.id.layout_user_charm,CommonUtil.getCharmListResource(item.getUserBox().getCharmValue()));
        } else {
            helper.setGone(R.id.layout_user_charm,false);
            helper.setGone(R.id.layout_user_vip,true);
            helper.setBackgroundRes(R.id.layout_user_vip,CommonUtil.getVipListResource(item.getUserBox().getVip()));

            helper.setGone(R.id.iv_vip_icon,true);
            CommonUtil.setVipResource((ImageView) helper.getView(R.id.iv_vip_icon), item.getUserBox().getVip());
        }

        // The text view is always visible, even when the content is empty.
        helper.setGone(R.id.tv_dynamic,true);
        helper.setText(R.id.tv_dynamic,item.getContent());

        // For content type 1 this string holds image URLs separated by semicolons; for type 2 it
        // holds a voice URL whose query carries the duration.
        String photo = item.getPhoto();
        if (item.getContentType() == 1) {
            // Type 1 hides the voice block. A photo string containing "null" anywhere hides all
            // three image containers; otherwise the pieces it splits into decide which container
            // shows.
            helper.setGone(R.id.layout_voice,false);
            // 图片
            if (photo.contains("null") || TextUtils.isEmpty(photo))
            {
                helper.setGone(R.id.photoLayout,false);
                helper.setGone(R.id.gridView,false);
                helper.setGone(R.id.gridView1,false);
            }
            else
            {
                // An empty photo string skips all image setup for this row.
                if (!TextUtils.isEmpty(photo))
                {
                    // Each piece becomes a DynamicMediaData holding only its URL, e.g.
                    // "a.jpg;b.jpg" gives two entries. String.split drops trailing empty pieces,
                    // so "a.jpg;b.jpg;" also gives two. The list is final so the click listeners
                    // below can hand it to the preview.
                    final String[] array = photo.split(";");
                    final ArrayList<DynamicMediaData> mediaList = new ArrayList<>();
                    for (String url : array) {
                        DynamicMediaData mediaData = new DynamicMediaData();
                        mediaData.setUrl(url);
                        mediaList.add(mediaData);
                    }
                    // Counts map to containers as follows: 1 goes to photoLayout as a single
                    // square image, 2 or 4 go to gridView1 with ImageAdapter's third argument 2,
                    // and 3 or 5 and more go to gridView with 3. Each branch hides the other two
                    // containers because the row may have been used for a different count before.
                    if (array.length == 1) {
                        helper.setGone(R.id.photoLayout,true);
                        helper.setGone(R.id.gridView,false);
                        helper.setGone(R.id.gridView1,false);
                        initPhotos((FlexboxLayout) helper.getView(R.id.photoLayout),mediaList);
                    } else if (array.length == 2 || array.length == 4){
                        helper.setGone(R.id.photoLayout,false);
                        helper.setGone(R.id.gridView,false);
                        helper.setGone(R.id.gridView1,true);
                        // A new ImageAdapter and new listeners are attached on every bind,
                        // replacing those left by the previous item shown in this row.
                        ImageAdapter imageAdapter=new ImageAdapter(mContext,array,2);
                        EaseExpandGridView expandGridView = (EaseExpandGridView) helper.getView(R.id.gridView1);
                        expandGridView.setAdapter(imageAdapter);
                        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, PreviewDynamicPicActivity.class);
                                // The preview gets the whole media list, the tapped index as the
                                // starting picture, and hideDelete set to true.
                                intent.putParcelableArrayListExtra("preMediaList",mediaList);
                                intent.putExtra("selectPosition",position);
                                intent.putExtra("hideDelete",true);
                                mContext.startActivity(intent);

                            }
                        });

                        // A touch on part of the grid that holds no cell opens this post's detail
                        // screen instead of the preview.
                        expandGridView.setOnTouchInvalidPositionListener(new EaseExpandGridView.OnTouchInvalidPositionListener() {
                            @Override
                            public void onTouchInvalidPosition() {
                                // 跳转到动态详情
                                CommunityDetailActivity.enterCommunityDetailActivity(mContext,item.getDynamicId());
                            }
                        });
                    }else {
                        helper.setGone(R.id.photoLayout,false);
                        helper.setGone(R.id.gridView1,false);
                        helper.setGone(R.id.gridView,true);
                        // Same handlers as the two-column grid, applied to the three-column
                        // container.
                        ImageAdapter imageAdapter=new ImageAdapter(mContext,array,3);
                        EaseExpandGridView expandGridView = (EaseExpandGridView) helper.getView(R.id.gridView);
                        expandGridView.setAdapter(imageAdapter);
                        expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, PreviewDynamicPicActivity.class);
                                intent.putParcelableArrayListExtra("preMediaList",mediaList);
                                intent.putExtra("selectPosition",position);
                                intent.putExtra("hideDelete",true);
                                mContext.startActivity(intent);

                            }
                        });

                        expandGridView.setOnTouchInvalidPositionListener(new EaseExpandGridView.OnTouchInvalidPositionListener() {
                            @Override
                            public void onTouchInvalidPosition() {
                                // 跳转到动态详情
                                CommunityDetailActivity.enterCommunityDetailActivity(mContext,item.getDynamicId());
                            }
                        });

                    }

                }
            }
        } else if (item.getContentType() == 2) {
            // 语音
            helper.setGone(R.id.photoLayout,false);
            // A voice post hides every photo container and shows the voice block.
            helper.setGone(R.id.gridView,false);
            helper.setGone(R.id.gridView1,false);
            helper.setGone(R.id.layout_voice,true);
            // The duration is read from the URL's "duration" query parameter and shown with two
            // apostrophes appended, e.g. "…?duration=12" shows 12''. If the parameter is missing,
            // getQueryParameter returns null and the label reads null''. Voice taps are registered
            // only when the URL is not the text "null".
            helper.setText(R.id.tv_duration,"");
            if (!"null".equals(item.getPhoto())) {
                Uri parse = Uri.parse(item.getPhoto());
                String duration = parse.getQueryParameter("duration");
                helper.setText(R.id.tv_duration,String.format("%s''", duration));
                helper.addOnClickListener(R.id.layout_voice);
            }
        }


        // A comment count of zero shows an empty label instead of 0.
        helper.setText(R.id.tv_comment, item.getCommentCount() != 0 ? String.valueOf(item.getCommentCount()):"");
        TextView tv_gift = helper.getView(R.id.tv_gift);
        // receiveDiamond is a string parsed as a double. "0" or "0.0" shows nothing, and "12.5" is
        // shown exactly as received. A non-numeric string makes parseDouble throw, which aborts
        // this bind.
        tv_gift.setText(Double.parseDouble(item.getReceiveDiamond()) > 0 ? item.getReceiveDiamond() : "");

        if (isInHome) {
            helper.setGone(R.id.layout_user_container,false);
            helper.setGone(R.id.layout_time_container,true);

            // Depends on the logged-in user's data in MyApplication already being loaded. Only the
            // author sees the operation block and gets delete taps.
            if (MyApplication.getInstance().getUserData().getUserId().equals(item.getUserId())) {
                helper.setGone(R.id.layout_dynamic_operation,true);
                helper.addOnClickListener(R.id.tv_delete_dynamic);
            } else {
                helper.setGone(R.id.layout_dynamic_operation,false);
            }

            // The author's own posts hide the comment block and the gift button. Posts by anyone
            // else show both and register gift taps.
            if (item.getUserId().equals(MyApplication.getInstance().getUserData().getUserId())) {
                helper.setGone(R.id.layout_dynamic_comment,false);
                helper.setGone(R.id.tv_gift,false);
            } else {
                helper.setGone(R.id.layout_dynamic_comment,true);
                helper.setGone(R.id.tv_gift,true);
                helper.addOnClickListener(R.id.tv_gift);
            }

            // When CommonUtil.isCheckVersion returns true, both time labels are hidden. Otherwise
            // both show the same gmtCreateDate text.
            if (CommonUtil.isCheckVersion(mContext)){
                helper.setGone(R.id.tv_user_time,false);
                helper.setGone(R.id.tv_dynamic_time,false);
            }else {
                helper.setGone(R.id.tv_user_time,true);
                helper.setText(R.id.tv_user_time,item.getGmtCreateDate());
                helper.setGone(R.id.tv_dynamic_time,true);
                helper.setText(R.id.tv_dynamic_time,item.getGmtCreateDate());
            }
        } else {
            // The top icon is hidden only in this mode. Comment and gift are shown for every post
            // regardless of author, and both time labels are hidden.
            helper.setGone(R.id.iv_top_icon,false);
            helper.setGone(R.id.layout_user_container,true);
            helper.setGone(R.id.layout_time_container,false);
            helper.setGone(R.id.layout_dynamic_comment,true);
            helper.setGone(R.id.tv_gift,true);
            helper.addOnClickListener(R.id.tv_gift);
            helper.setGone(R.id.tv_user_time,false);
            helper.setGone(R.id.tv_dynamic_time,false);
        }

    }

    /**
     * Clears the container first so a recycled layout does not keep earlier rows, then inflates
     * one item_comment row per CommentData in list order. anchorId is compared with each
     * commenter's id to show the report icon, so it must not be null.
     */
    private void initItems(FlexboxLayout flexLayout, List<CommentData> items, String anchorId) {
        flexLayout.removeAllViews();
        for (CommentData commentData : items) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, flexLayout, false);
            FrameLayout layoutAvatar = view.findViewById(R.id.layout_avatar);
            layoutAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a commenter's avatar opens that commenter's homepage.
                    UserHomepageActivity.enterUserHomepageActivity(mContext,commentData.getUserId());
                }
            });
            ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
            TextView tvUserName = view.findViewById(R.id.tv_user_name);
            TextView tvReportIcon = view.findViewById(R.id.tv_comment_user_icon);
            TextView tvTime = view.findViewById(R.id.tv_user_time);
            TextView tvContent = view.findViewById(R.id.tv_dynamic);
            ImageView ivVipIcon = view.findViewById(R.id.iv_vip_icon);
            LinearLayout giftLayout = view.findViewById(R.id.layout_gift);
            TextView tvGiftDetail = view.findViewById(R.id.tv_gift_detail);
            FrameLayout layoutVoice = view.findViewById(R.id.layout_voice);
            TextView voiceDuration = view.findViewById(R.id.tv_duration);

            // Only sex value 1 gets the boy frame; every other value, including unset ones, gets
            // the girl frame.
            if (commentData.getUserBox().getSex() == 1) {
                layoutAvatar.setBackgroundResource(R.drawable.bg_avatar_boy_comment);
            } else {
                layoutAvatar.setBackgroundResource(R.drawable.bg_avatar_girl_comment);
            }

            tvUserName.setText(commentData.getUserBox().getNickname());
            tvReportIcon.setVisibility(anchorId.equals(commentData.getUserId()) ? View.VISIBLE : View.GONE);

            // A hidden-identity comment shows a fixed secrecy image instead of loading the avatar,
            // but the nickname set above is still shown.
            if (commentData.getIsHideIdentity() == 1) {
                ivAvatar.setImageResource(R.mipmap.club_icon_my_atavar_secrecy);
            } else {
                GlideUtils.showImage(ivAvatar,commentData.getUserBox().getAvatar(), R.mipmap.pic_placeholder);
            }

            // For sex 2 the row shows the last-login time formatted by TimeUtil and hides the VIP
            // icon. Other values show the VIP icon and hide the time.
            if (commentData.getUserBox().getSex() == 2) {
                ivVipIcon.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TimeUtil.getTimeStampFormatText(commentData.getUserBox().getLoginTimestamp()));
            } else {
                ivVipIcon.setVisibility(View.VISIBLE);
                CommonUtil.setVipResource(ivVipIcon,commentData.getUserBox().getVip());
                tvTime.setVisibility(View.GONE);
            }

            // The content type selects exactly one of three blocks: 2 shows voice, 3 shows gift,
            // and any other value shows plain text.
            if (commentData.getContentType() == 2) {
                tvContent.setVisibility(View.GONE);
                layoutVoice.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.GONE);

                // The voice tap passes the URL and this row's Lottie and control views to
                // topicItemClick, which owns playback and animation.
                if (!"null".equals(commentData.getContent())) {
                    Uri parse = Uri.parse(commentData.getContent());
                    String duration = parse.getQueryParameter("duration");
                    voiceDuration.setText(String.format("%s''", duration));
                    LottieAnimationView animationLottie = view.findViewById(R.id.iv_voice);
                    ImageView ivAnimation = view.findViewById(R.id.iv_voice_control);
                    layoutVoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicItemClick.onVoiceClick(commentData.getContent(), animationLottie, ivAnimation);
                        }
                    });

                }

            } else if (commentData.getContentType() == 3) {
                tvContent.setVisibility(View.GONE);
                layoutVoice.setVisibility(View.GONE);
                giftLayout.setVisibility(View.VISIBLE);
                // Gift content is JSON parsed by Gson into GiftTemplateData and shown as name, x,
                // count, two spaces, diamonds, e.g. "Rose", 3, 10 gives "Rosex3  10". A parse
                // failure is only printed, leaving the gift detail text unset.
                try {
                    Gson gson = new Gson();
                    GiftTemplateData giftTemplateData = gson.fromJson(commentData.getContent(), GiftTemplateData.class);
                    tvGiftDetail.setText(String.format("%sx%s  %s",
                            giftTemplateData.getGiftName(), giftTemplateData.getGiftCount(), giftTemplateData.getDiamond()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                layoutVoice.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.GONE);
                tvContent.setText(commentData.getContent());
            }

            flexLayout.addView(view);

        }
    }


    /**
     * convert calls this only for a single image, so the else branch runs: the view is screen
     * width minus dimen_30 wide, with its height set equal to that width to make a square. A
     * two-item list would use item_two_image with that layout's own sizing instead.
     */
    private void initPhotos(FlexboxLayout flexboxLayout, ArrayList<DynamicMediaData> mediaList) {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < mediaList.size(); i++) {
            DynamicMediaData mediaData = mediaList.get(i);
            ImageView imageView;
            if (mediaList.size() == 2) {
                imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_two_image,
                        flexboxLayout, false);
            }else {
                imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_one_photo,
                        flexboxLayout, false);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.MATCH_PARENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.width = (int) (CommonUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dimen_30));
                params.height = params.width;
                imageView.setLayoutParams(params);
            }
            GlideUtils.showImage(imageView,mediaData.getUrl());

            // The index is stored as the view's tag so the click handler knows which picture to
            // open in the preview.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position_one = (int)v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(mContext, PreviewDynamicPicActivity.class);
                    intent.putParcelableArrayListExtra("preMediaList",mediaList);
                    intent.putExtra("selectPosition",position_one);
                    intent.putExtra("hideDelete",true);
                    mContext.startActivity(intent);
                }
            });
            flexboxLayout.addView(imageView);
        }
    }

    /**
     * onVoiceClick receives a comment's voice URL and the two animation views of the tapped row,
     * so the implementer can play the clip and animate that row.
     */
    public interface TopicItemClick {
        void onVoiceClick(String voiceUrl, LottieAnimationView animationLottie, ImageView ivAnimation);

        void onTopicItemClick(TopicData topicData);
    }

}
