/*
 * Renders one system-notification row from an EMMessage, choosing the row text from the message's
 * "message_type" attribute. The "content" attribute is parsed as JSON into EaseBackData, which
 * supplies the timestamp and the per-type fields such as nickname, club name or withdraw amount.
 * Some types use fixed text, some embed the message's text body, and a few pass HTML through
 * CommonUtil.htmlToCharSequence so part of the line shows in a highlight colour. Unknown types
 * fall back to the raw text body.
 */
package com.renvorio.hth.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.utils.CommonUtil;

import java.util.List;

public class SystemNotificationAdapter extends BaseQuickAdapter<EMMessage, BaseViewHolder> {

    public SystemNotificationAdapter(List<EMMessage> data) {
        super(R.layout.item_system_notification, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMMessage item) {
        // These defaults survive only when reading an attribute throws: type "text" matches no
        // case and reaches the default branch, and empty content gives no parsed data.
        String finalType = "text";
        String content = "";
        try {
            finalType = item.getStringAttribute("message_type");
            content = item.getStringAttribute("content");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // The parse result can be null, for example with the empty default content, so the time
        // line checks for null and shows an empty time instead.
        EaseBackData easeBackData = new Gson().fromJson(content, EaseBackData.class);
        helper.setText(R.id.tv_time, easeBackData != null ? easeBackData.getCreatedDate() : "");
        switch (finalType) {
            case "ETM_DynamicBeLiked":
                //点赞动态
                helper.setText(R.id.tv_content, (easeBackData != null ? easeBackData.getNickname() : "") + "点赞了你的动态，快去和TA打招呼吧 >");
                break;
            case "ETM_CommunityCertificationSuccess":
                helper.setText(R.id.tv_content, "您的真人认证已通过");
                break;
            case "ETM_CommunityCertificationFail":
                helper.setText(R.id.tv_content, "您的真人认证未通过，请在【认证】页面重新完成“真人认证”");
                break;
            case "ETM_BeautyCertificationSuccess":
                helper.setText(R.id.tv_content, "您的颜值卡已通过");
                break;
            case "ETM_BeautyCertificationFail":
                // A sex value of 1 gets a fixed resubmit prompt; any other value embeds the text
                // body as the rejection reason, followed by a highlighted call to action.
                if (MyApplication.getInstance().getUserData().getSex() == 1) {
                    helper.setText(R.id.tv_content, "新的颜值卡未通过颜值认证，如需认证请重新提交 >");
                } else {
                    helper.setText(R.id.tv_content, CommonUtil.htmlToCharSequence(String.format("你的颜值卡未通过审核，理由：%s<font color=\"#33DDFF\">%s</font>，",
                            ((EMTextMessageBody) item.getBody()).getMessage(), "请重新认证 >")));
                }
                break;
            case "ETM_VoiceCheckFail":
                helper.setText(R.id.tv_content, String.format("您的声音未通过审核，理由：%s，请在【我的】页面重新完成“声音认证”", ((EMTextMessageBody) item.getBody()).getMessage()));
                break;
            case "ETM_DynamicBeReported":
                helper.setText(R.id.tv_content, "您的瞬间【" + (easeBackData != null ? easeBackData.getDynamicContent() : "") + "】被多人举报，已经下架");
                break;
            case "ETM_KickOutClub":
                helper.setText(R.id.tv_content, "您被群主移出俱乐部「" + (easeBackData != null ? easeBackData.getClubName() : "") + "」");
                break;
            case "ETM_DayRedPacketNoMoney":
                helper.setText(R.id.tv_content, "当前余额不足发放每日红包，连续3天未发放群内将禁言");
                break;
            case "ETM_WithdrawSuccess":
                helper.setText(R.id.tv_content, "提现金额：￥" + (easeBackData != null ? easeBackData.getWithdrawMoney() : "") + "，提现成功");
                break;
            case "ETM_VoiceCheckSuccess":
                //声音认证通过
                helper.setText(R.id.tv_content, "您的声音认证已通过审核");
                break;
            case "ETM_VersionNotice":
                helper.setText(R.id.tv_content, CommonUtil.htmlToCharSequence("号外号外！全新推出小姐姐技能包：虚拟女友、陪玩游戏、哄睡、叫醒等陪伴技能，钻石收入将提升200%，诚邀加入！<font color=\"#33DDFF\">了解开通详情 ></font>"));
                break;
            case "ETM_RankNotice":
                helper.setText(R.id.tv_content, CommonUtil.htmlToCharSequence("全新升级等级特权，招募更多优质小姐姐，<font color=\"#33DDFF\">快来点击查看全新等级升级计划和等级特权哦 >></font>"));
                break;

            case "ETM_CharmAdvance2To3":
                // The contact shown comes from the app-wide version data, with the literal
                // placeholder used when no version data is loaded.
                VersionData versionData = MyApplication.getInstance().getVersionData();
                helper.setText(R.id.tv_content, "恭喜升级魅力3，已为您安排了VIP顾问指导，请添加联系方式："
                        + (versionData != null ? versionData.getWechat() : "wx_service_demo") + "，获得更多收益帮助。");
                break;
            // The default branch also covers the "text" fallback type; it assumes the body is an
            // EMTextMessageBody.
            default:
                helper.setText(R.id.tv_content, ((EMTextMessageBody) item.getBody()).getMessage());
                break;
        }
    }


}
