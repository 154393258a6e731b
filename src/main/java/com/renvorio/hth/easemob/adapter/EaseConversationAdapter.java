package com.renvorio.hth.easemob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.widget.EaseConversationList;
import com.renvorio.hth.entiy.MessageBean;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;

import java.util.Date;
import java.util.List;

/**
 * 会话列表的适配器
 */

public class EaseConversationAdapter extends ArrayAdapter<EMConversation> {

    private static final String TAG = "ChatAllHistoryAdapter";
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;
    protected int primarySize;
    protected int secondarySize;
    protected float timeSize;
    private List<EMConversation> conversationList;
    private EaseConversationList.EaseConversationListHelper cvsListHelper;

    public EaseConversationAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
        conversationList = objects;
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public EMConversation getItem(int position) {
        if (position < conversationList.size()) {
            return conversationList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
        }
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            holder.list_itease_layout = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);
            holder.layout_user_vip = (FrameLayout) convertView.findViewById(R.id.layout_user_vip);
            holder.layout_user_charm = (FrameLayout) convertView.findViewById(R.id.layout_user_charm);
            holder.avatar_box = (FrameLayout) convertView.findViewById(R.id.avatar_box);
            holder.iv_vip_icon = (ImageView) convertView.findViewById(R.id.iv_vip_icon);
            convertView.setTag(holder);
        }
        EMConversation conversation = getItem(position);
        // 获取用户username或者群组groupid
        String username = conversation.conversationId();
        holder.layout_user_vip.setVisibility(View.GONE);
        holder.layout_user_charm.setVisibility(View.GONE);
        holder.avatar_box.setVisibility(View.GONE);
        holder.iv_vip_icon.setVisibility(View.GONE);
        holder.avatar_box.setVisibility(View.VISIBLE);
        if (username.equals("admin")) {
            GlideUtils.showImage(holder.avatar, "http://img.example/app/avatar/icon.png");
            holder.name.setText("系统通知");
        } else {
            if (username.replace("htho.user.", "").equals("3")) {
                GlideUtils.showImage(holder.avatar, "http://img.example/app/avatar/icon.png");
                holder.name.setText("心心");
            }else if (username.replace("htho.user.", "").equals("groupsending")) {
                GlideUtils.showImage(holder.avatar, "http://img.example/app/avatar/icon.png");
                holder.name.setText("群发助手");
            }else {
                //先在通讯录里查找，如果没有，就用会话里的信息
                MemberData user = DemoHelper.getInstance().getContactList().get(username.replace("htho.user.", ""));
                if (user != null) {
                    // 设置头像
                    GlideUtils.showImage(holder.avatar, user.getAvatar());
                    holder.name.setText(user.getNickname());
                    if (user.getSex() == 2) {//如果性别女显示魅力等级
                        holder.layout_user_charm.setVisibility(user.getCharmValue() != 0 ? View.VISIBLE : View.GONE);
                        holder.layout_user_charm.setBackgroundResource(CommonUtil.getCharmListResource(user.getCharmValue()));
                    } else {//如果性别男显示VIP等级
                        holder.iv_vip_icon.setVisibility(View.VISIBLE);
                        CommonUtil.setVipResource(holder.iv_vip_icon, user.getVip());
                        holder.layout_user_vip.setVisibility(View.VISIBLE);
                        holder.layout_user_vip.setBackgroundResource(CommonUtil.getVipListResource(user.getVip()));
                    }
                } else {
                    // 获取会话里头像和昵称信息
                    holder.avatar.setImageDrawable(null);
                    holder.name.setText(username.replace("htho.user.", ""));
                    if (conversation.getAllMsgCount() != 0) {
                        EMMessage lastMessage = conversation.getLastMessage();
                        if (lastMessage!=null) {
                            if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
                                try {
                                    String messageType = lastMessage.getStringAttribute("message_type");
                                    if (messageType.equals("ETM_SendManyUsers") || messageType.equals("ETM_SendPm")) {
                                        try {
                                            String message_content = lastMessage.getStringAttribute("content");
                                            Gson gson = new Gson();
                                            MessageBean messageBean = gson.fromJson(message_content, MessageBean.class);
                                            EaseUser easeUser = messageBean == null ? null : new Gson().fromJson(messageBean.getMessage_userinfo(), EaseUser.class);
                                            if (easeUser != null) {
                                                // 设置头像
                                                GlideUtils.showImage(holder.avatar, easeUser.getAvatar());
                                                holder.name.setText(easeUser.getNickname());
                                                if ("1".equals(easeUser.getSex())) {
                                                    holder.layout_user_vip.setVisibility("0".equals(easeUser.getVip()) ? View.GONE : View.VISIBLE);
                                                    holder.layout_user_vip.setBackgroundResource(CommonUtil.getVipListResource(parseLevel(easeUser.getVip())));
                                                } else {
                                                    int charmLevel = parseLevel(easeUser.getCharmLevel());
                                                    holder.layout_user_charm.setVisibility(charmLevel == 0 ? View.GONE : View.VISIBLE);
                                                    holder.layout_user_charm.setBackgroundResource(CommonUtil.getCharmListResource(charmLevel));
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (messageType.equals("ETM_RedPacketAccost")) {
                                        try {
                                            String content = lastMessage.getStringAttribute("content");
                                            Gson gson = new Gson();
                                            EaseBackData messageBean = gson.fromJson(content, EaseBackData.class);
                                            if (messageBean != null) {
                                                // 设置头像
                                                GlideUtils.showImage(holder.avatar, messageBean.getAvatar());
                                                holder.name.setText(messageBean.getNickname());
                                                holder.layout_user_vip.setVisibility("0".equals(messageBean.getVip()) ? View.GONE : View.VISIBLE);
                                                holder.layout_user_vip.setBackgroundResource(CommonUtil.getVipListResource(parseLevel(messageBean.getVip())));
                                            }

                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            String message_userinfo = lastMessage.getStringAttribute("message_userinfo");
                                            EaseUser easeUser = new Gson().fromJson(message_userinfo, EaseUser.class);
                                            if (easeUser != null) {
                                                // 设置头像
                                                GlideUtils.showImage(holder.avatar, easeUser.getAvatar());
                                                holder.name.setText(easeUser.getNickname());
                                                if ("1".equals(easeUser.getSex())) {
                                                    holder.layout_user_vip.setVisibility("0".equals(easeUser.getVip()) ? View.GONE : View.VISIBLE);
                                                    holder.layout_user_vip.setBackgroundResource(CommonUtil.getVipListResource(parseLevel(easeUser.getVip())));
                                                } else {
                                                    int charmLevel = parseLevel(easeUser.getCharmLevel());
                                                    holder.layout_user_charm.setVisibility(charmLevel == 0 ? View.GONE : View.VISIBLE);
                                                    if (charmLevel < 6) {
                                                        holder.layout_user_charm.setBackgroundResource(CommonUtil.getCharmListResource(charmLevel));
                                                    }
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            holder.unreadLabel.setVisibility(View.INVISIBLE);
        }
        if (conversation.getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage!=null) {
                // 单聊消息
                if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                    if (username.equals("admin")) {
                        holder.message.setText(EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(lastMessage, (this.getContext()))), TextView.BufferType.SPANNABLE);
                    } else {
                        setContentByMessageType(username, holder.message, lastMessage, null);
                    }

                } else {
                    ClubData group = DemoHelper.getInstance().getClubList().get(username);
                    if (group != null) {
                        setContentByMessageType(username, holder.message, lastMessage, group.getMemberList());
                    } else {
                        setContentByMessageType(username, holder.message, lastMessage, null);
                    }
                }
                long msgTime = lastMessage.getMsgTime();
                holder.time.setText(DateUtils.getTimestampString(new Date(msgTime)));
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                    holder.msgState.setVisibility(View.VISIBLE);
                } else {
                    holder.msgState.setVisibility(View.GONE);
                }
            }
        } else {
            // 会话中没有消息时显示默认提示文字
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                if (username.replace("htho.user.", "").equals("3")) {
                    holder.message.setText("如有问题，请咨询官方客服为您解答");
                } else {
                    holder.message.setText("暂无消息");
                }
            } else {
                holder.message.setText("");
            }
            holder.time.setText("");
            holder.msgState.setVisibility(View.GONE);
        }
        if ("is_top".equals(conversation.getExtField())) {
            holder.list_itease_layout.setBackgroundColor(Color.parseColor("#F1F1F1"));
        } else {
            holder.list_itease_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }

    public void setCvsListHelper(EaseConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    /**
     * 根据消息类型设置最后一条消息的摘要内容
     */


    private void setContentByMessageType(String username, TextView textView, EMMessage lastMessage, List<MemberData> users){
        if (lastMessage == null) {
            textView.setText("");
            return;
        }
        String content = "";
        String isNoReredPacket = "";
        if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
            if (MyApplication.getInstance().getUserData().getSex() == 2) {
                isNoReredPacket = "[未回复]";
            }
        }
        if (lastMessage.getType() == EMMessage.Type.TXT) {
            EMTextMessageBody txtBody = (EMTextMessageBody) lastMessage.getBody();
            String messageType;
            try {
                messageType = lastMessage.getStringAttribute("message_type");
            } catch (Exception e) {
                e.printStackTrace();
                messageType = "text";
            }
            if (messageType.equals("ETM_SendManyUsers") || messageType.equals("ETM_SendPm")) {
                try {
                    String message_content = lastMessage.getStringAttribute("content");
                    try {
                        Gson gson = new Gson();
                        MessageBean messageBean = gson.fromJson(message_content, MessageBean.class);
                        if (messageBean == null) {
                            textView.setText("");
                            return;
                        }
                        String type = messageBean.getMessage_type() == null ? "" : messageBean.getMessage_type();
                        if (type.contains("image")) {
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[图片]", isNoReredPacket)));
                        } else if (type.contains("video")) {
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[视频]", isNoReredPacket)));
                        } else if (type.contains("burn_photo")) {
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[阅后即焚图片]", isNoReredPacket)));
                        } else {
                            content = messageBean.getMessage_content();
                            Spannable span = EaseSmileUtils.getSmiledText(getContext(), isNoReredPacket + content);
                            if (isNoReredPacket.contains("[未回复]")) {
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#DC143C")), 0, isNoReredPacket.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // 设置内容
                            textView.setText(span, TextView.BufferType.SPANNABLE);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            } else {
                String message_content = "";
                try {
                    message_content = lastMessage.getStringAttribute("message_content");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (messageType.contains("image")) {
                    textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[图片]", isNoReredPacket)));
                } else if (messageType.contains("video")) {
                    textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[视频]", isNoReredPacket)));
                } else if (messageType.contains("gift")) {
                    textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[礼物]", isNoReredPacket)));
                } else if (messageType.contains("notice_message")) {//通知
                    try {
                        String tip_type = "";
                        tip_type = lastMessage.getStringAttribute("notice_type");
                        switch (tip_type) {
                            case "lucky_getdiamond":
                                tip_type = "0";
                                break;
                            case "luck_get":
                                tip_type = "1";
                                break;
                            case "unlucky_getdiamond":
                                tip_type = "2";
                                break;
                            case "luck_unget":
                                tip_type = "3";
                                break;
                            case "chat_award_twenty_five":
                                tip_type = "4";
                                break;
                            default:
                                tip_type = "-1";
                                break;
                        }
                        switch (tip_type) {
                            case "0":
                            case "1":
                                if (lastMessage.direct() == EMMessage.Direct.SEND) {
                                    textView.setText(String.format("恭喜！在送出幸运礼物时获得%s钻奖励", message_content));
                                } else {
                                    textView.setText(String.format("恭喜！对方在送出幸运礼物时获得%s钻奖励，快去恭喜他吧~", message_content));
                                }
                                break;
                            case "2":
                            case "3":
                                if (lastMessage.direct() == EMMessage.Direct.SEND) {
                                    textView.setText("很遗憾，本次未中奖，多次参加中奖概率越高哦～");
                                } else {
                                    textView.setText("很遗憾，对方未中奖，快去安慰他一下吧~");
                                }
                                break;
                            case "4":
                                textView.setText(TextUtils.isEmpty(message_content) ? "" : message_content);
                                break;
                            default:
                                textView.setText(message_content);
                                break;
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                } else if (messageType.contains("talk_relation_attention")) {//双方成为好友
                    textView.setText("双方已经成为好友");

                } else {
                    int type = -1;
                    switch (messageType) {
                        case "text"://文字
                            type = 0;
                            break;
                        case "chat_no_diamond"://心心不足时提示
                            type = 1;
                            break;
                        case "call_no_diamond"://心心不足，语音挂断
                            type = 2;
                            break;
                        case "call_hangup_phone_in"://语音被其他应用占用
                            type = 3;
                            break;
                        case "call_close_notice"://连麦邀请打扰提示
                            type = 4;
                            break;
                        case "voice_call"://语音通话
                            type = 5;
                            break;
                        case "interaction_dice"://摇骰子
                            type = 6;
                            break;
                        case "finger_guess"://猜拳
                            type = 7;
                            break;
                        case "interactive_notification"://互动通知
                            type = 8;
                            break;
                        case "redpacket_photo"://红包图片
                            type = 9;
                            break;
                        case "burn_photo"://阅后即焚图片
                            type = 10;
                            break;
                    }
                    switch (type) {
                        case 0:
                            content = TextUtils.isEmpty(message_content) ? txtBody.getMessage() : message_content;
                            // 设置内容
                            Spannable span = EaseSmileUtils.getSmiledText(getContext(), isNoReredPacket + content);
                            if (isNoReredPacket.contains("[未回复]")) {
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#DC143C")), 0, isNoReredPacket.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(span, TextView.BufferType.SPANNABLE);
                            break;
                        case 1:
                            textView.setText("当前心心不足，请前往充值。");
                            break;
                        case 2:
                            textView.setText("当前心心不足，语音自动挂断");
                            break;
                        case 3:
                            textView.setText("语音被其他应用占用");
                            break;
                        case 4:
                            textView.setText("温馨提示，如果受到打扰，你可以在「我的」-「设置」中设置是否接收连麦邀请");
                            break;
                        case 5:
                            textView.setText("[语音通话]");
                            break;
                        case 6:
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[掷骰子]", isNoReredPacket)));
                            break;
                        case 7:
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[猜拳]", isNoReredPacket)));
                            break;
                        case 8:
                            textView.setText("");
                            break;
                        case 9:
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[红包图片]", isNoReredPacket)));
                            break;
                        case 10:
                            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[阅后即焚图片]", isNoReredPacket)));
                            break;
                        default:
                            textView.setText(txtBody.getMessage());
                            break;
                    }
                }
            }

        } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
            textView.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#DC143C\">%s</font>[语音消息]", isNoReredPacket)));
        }
    }

    private String getMemberName(List<MemberData> users, String fromId) {
        String newid = "";
        if (users == null) {
            return newid;
        }
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserId().equals(fromId)) {
                newid = users.get(i).getNickname() + " : ";
                break;
            }
        }
        return newid;
    }

    private static int parseLevel(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static class ViewHolder {
        /**
         * who you chat with
         */
        TextView name;
        /**
         * unread message count
         */
        TextView unreadLabel;
        /**
         * content of last message
         */
        TextView message;
        /**
         * time of last message
         */
        TextView time;
        /**
         * avatar
         */
        ImageView avatar;
        /**
         * status of last message
         */
        View msgState;

        RelativeLayout list_itease_layout;

        FrameLayout layout_user_vip, layout_user_charm, avatar_box;

        ImageView iv_vip_icon;
    }
}
