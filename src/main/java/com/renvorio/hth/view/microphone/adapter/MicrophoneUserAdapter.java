/*
 * Binds each user to an item_microphone_user row, and the row whose id is "0" to a summon card.
 * The free count and the avatar list are adapter-wide state set from outside, and each setter
 * redraws every row because any row could be the card.
 */
package com.renvorio.hth.view.microphone.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

/**
 * Women offering voice chat: avatar, name, city, price and voice introduction (tap to play), and
 * a chat button. A row with user id "0" is the summon card instead, with the free summons left
 * and a few women's avatars.
 */
public class MicrophoneUserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private int freeCount;
    private List<String> avatarList;

    public MicrophoneUserAdapter() {
        super(R.layout.item_microphone_user);
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
        notifyDataSetChanged();
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        boolean summon = "0".equals(item.getUserId());
        // The voice box and chat icon are hidden on the card, and the voice box is also hidden
        // when the introduction is the literal string "null"; clicks are registered for both views
        // either way and reach the adapter's child-click listener.
        helper.setGone(R.id.layout_voice, !summon && !"null".equals(item.getVoiceIntroduce()))
                .setGone(R.id.iv_chat_icon, !summon)
                .addOnClickListener(R.id.layout_voice, R.id.iv_chat_icon);
        if (summon) {
            helper.setText(R.id.tv_nick_name, "召唤心动女生").setText(R.id.tv_info, "今日免费召唤" + freeCount + "次");
            // Only the first avatar is shown; an unset or empty list gives null.
            String avatar = avatarList == null || avatarList.isEmpty() ? null : avatarList.get(0);
            GlideUtils.showImage((ImageView) helper.getView(R.id.iv_avatar), avatar);
            return;
        }
        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        helper.setText(R.id.tv_nick_name, "null".equals(item.getRemark()) ? item.getNickname() : item.getRemark())
                .setText(R.id.tv_info, (item.getCityName() == null ? "" : item.getCityName() + " · ") + item.getVoicePrice() + "心心/分钟");
        if (!"null".equals(item.getVoiceIntroduce())) {
            // The length comes from the duration query parameter of the voice URL, so
            // "...?duration=12" shows "12''".
            helper.setText(R.id.tv_voice_time, Uri.parse(item.getVoiceIntroduce()).getQueryParameter("duration") + "''");
        }
    }
}
