/*
 * Shows a recharge dialog in which the user picks a template tile and a payment method, then pays.
 * onViewCreated registers with EventBus and asks the presenter for templates. setTemplateList
 * drops first-charge templates and builds one grid tile per remaining template, so a tile's index
 * selects the template. Tapping pay sends the chosen template and payType to the presenter.
 * rechargeSuccess hands the order to Alipay or WeChat pay, and the final outcome arrives as a
 * RechargeEvent. The pay button stays disabled from the tap until one of these results re-enables
 * it.
 */
package com.renvorio.hth.widget;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.recharge.RechargeData;
import com.renvorio.hth.entiy.recharge.RechargeTemplate;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.presenter.recharge.RechargeContract;
import com.renvorio.hth.presenter.recharge.RechargePresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.payment.alipay.AliPayUtil;
import com.renvorio.hth.utils.payment.wxpay.WxPay;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeDialogFragment extends BaseMvpDialogFragment<RechargePresenter>
        implements RechargeContract.View,View.OnClickListener {

    @BindView(R.id.tv_pay_forward)
    TextView tvPayForward;
    @BindView(R.id.wechat_pay_container)
    RelativeLayout wechatPayContainer;
    @BindView(R.id.ali_pay_container)
    RelativeLayout aliPayContainer;
    @BindView(R.id.tv_asset)
    TextView tvAsset;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.grid_layout_recharge)
    GridLayout gridLayoutRecharge;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subheading)
    TextView tvSubheading;
    @BindView(R.id.ll_asset)
    LinearLayout llAsset;

    private String remainingTime;

    /**
     * Captured once when the fragment is constructed; the user id and token sent with each
     * recharge come from this snapshot.
     */
    private UserInfo userInfo = MyApplication.getInstance().getUserData();
    private List<RechargeTemplate> templates;
    /**
     * The default "1" matches the Alipay row that setTemplateList marks as selected.
     */
    private String payType = "1";//1:支付宝支付,2:微信支付;
    /**
     * Index of the selected tile. Grid children are added in the same order as templates, so child
     * i is templates.get(i).
     */
    private int position = 0;

    private String inviterId;
    /**
     * Only "time" is set here, so inviterId later reads as null and is passed to recharge as null.
     */
    public static RechargeDialogFragment newInstance(String time) {
        Bundle args = new Bundle();
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        args.putString("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    public static RechargeDialogFragment newInstance(String time, String inviterId) {
        Bundle args = new Bundle();
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        args.putString("time", time);
        args.putString("inviterId", inviterId);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.tv_pay_forward, R.id.wechat_pay_container, R.id.ali_pay_container, R.id.iv_close})
    @Override
    public void onClick(View view) {
        // Both payment rows share one case and are told apart by view identity.
        switch (view.getId()) {
            case R.id.ali_pay_container:
            case R.id.wechat_pay_container:
                if (view == aliPayContainer) {//支付宝
                    payType = "1";
                } else if (view == wechatPayContainer) {//微信
                    payType = "2";
                }
                aliPayContainer.setSelected(view == aliPayContainer);
                wechatPayContainer.setSelected(view == wechatPayContainer);
                break;
            case R.id.tv_pay_forward:
                // Paying needs a template, so the tap does nothing until the list arrives, or if
                // it is empty.
                if (templates == null) {
                    return;
                }
                if (templates.size()==0){
                    return;
                }
                // The button stays disabled until rechargeSuccess, rechargeFail or a RechargeEvent
                // re-enables it, so repeated taps cannot start a second order meanwhile.
                tvPayForward.setEnabled(false);
                mPresenter.recharge(userInfo.getUserId(), userInfo.getToken(), templates.get(position).getPayTemplateId(), payType,inviterId);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Marks only the tapped tile as selected and stores its index. A view outside the grid would
     * clear every selection and leave position unchanged.
     */
    private void performSelectRechargeItem(View view) {
        for (int i = 0; i < gridLayoutRecharge.getChildCount(); i++) {
            View childView = gridLayoutRecharge.getChildAt(i);
            childView.setSelected(view == childView);
            if (view == childView) {
                position = i;//记录选中的位置
            }
        }
    }

    private View.OnClickListener rechargeItemOnClick = this::performSelectRechargeItem;

    /**
     * Receives payment results posted on the default EventBus. Any action re-enables the pay
     * button; a success action shows a toast and closes the dialog, and a fail action only shows a
     * toast.
     */
    @Subscribe
    public void onEvent(RechargeEvent broadcastEvent) {
        tvPayForward.setEnabled(true);
        if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(broadcastEvent.getAction())) {
            // For one specific channel name, a payment-finished analytics event is sent. Any
            // exception from building or sending it is ignored, so the success toast and dismiss
            // still run.
            if("bilibili-1".equals(CommonUtil.getChannelName())){//bilibili充值统计
                UserInfo userInfo = MyApplication.getInstance().getUserData();
                if(userInfo!=null){
                    try{
                        Map<String, String> data = new HashMap<>();
                        data.put("userid",userInfo.getUserId());
                        data.put("orderid",userInfo.getUserId());
                        data.put("item","充值");
                        data.put("amount","1");

                        MobclickAgent.onEvent(mActivity,"__finish_payment",data);
                    }catch (Exception e){
                    }
                }
            }
            showToast("充值成功");
            dismiss();
        } else if ("ACTION_PAY_RESULT_BROADCAST_FAIL".equals(broadcastEvent.getAction())) {
            showToast("充值取消");
        }
    }

    @Override
    public void setTemplateList(List<RechargeTemplate> rechargeTemplateList) {
        // templates and the parameter are the same list, so the removal below also shortens the
        // loop and keeps tile indexes aligned. For example, [A(isFirst=1), B, C] becomes [B, C],
        // and tapping the second tile sets position 1, which picks C.
        templates = rechargeTemplateList;
        removeFirstTemplate(templates);//移除第一次充值模版
        for (RechargeTemplate rechargeTemplate : rechargeTemplateList) {
            RechargeItemBean rechargeItemBean = new RechargeItemBean();
            // A tile shows diamond plus bonus diamond, e.g. 100 and 20 show "120", and the money
            // with a currency prefix, e.g. "6" shows "￥ 6".
            rechargeItemBean.diamondNumber = rechargeTemplate.getDiamond()+rechargeTemplate.getPlusDiamond();
            rechargeItemBean.moneyNumber = rechargeTemplate.getMoney();
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_recharge, gridLayoutRecharge, false);
            TextView tvDiamondNumber = childView.findViewById(R.id.tv_diamond_number);
            TextView tvMoneyNumber = childView.findViewById(R.id.tv_money_number);
            tvDiamondNumber.setText(String.valueOf(rechargeItemBean.diamondNumber));
            tvMoneyNumber.setText(String.format("￥ %s", rechargeItemBean.moneyNumber));
            gridLayoutRecharge.addView(childView);
            childView.setOnClickListener(rechargeItemOnClick);
        }
        // Selects the first tile and the Alipay row to match the defaults of position 0 and
        // payType "1".
        if (gridLayoutRecharge.getChildCount() > 0) {
            gridLayoutRecharge.getChildAt(0).setSelected(true);
        }
        aliPayContainer.setSelected(true);
    }

    /**
     * Drops every template whose getIsFirst() is 1; the list must support Iterator.remove or this
     * throws.
     */
    private void removeFirstTemplate(List<RechargeTemplate> rechargeTemplateList) {
        Iterator<RechargeTemplate> iterator = rechargeTemplateList.iterator();
        while (iterator.hasNext()) {
            RechargeTemplate next = iterator.next();
            if(1==next.getIsFirst()){
                iterator.remove();
            }
        }
    }

    @Override
    public void rechargeSuccess(RechargeData rechargeData) {
        tvPayForward.setEnabled(true);
        if ("1".equals(payType)) {
            AliPayUtil.pay(mActivity, rechargeData.getAliPayOrderStr());
        } else {
            if (CommonUtil.isAvilible(mActivity,"com.tencent.mm")){
                WxPay.wspay(mActivity, rechargeData);
            }else {
                showToast("未安装微信");
            }
        }
    }

    @Override
    public void rechargeFail(String error) {
        tvPayForward.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_recharge, null);
        return rootView;
    }
    
    @Override
    protected RechargePresenter getPresenter() {
        return new RechargePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A sex value of 2 closes the dialog before registering with EventBus or loading
        // templates. onDestroy checks registration first, so this early exit does not break
        // unregistering.
        if(MyApplication.getInstance().getUserData().getSex()==2){
            dismiss();
            return;
        }

        EventBus.getDefault().register(this);

        mPresenter.getRechargeTemplateList();
        tvAsset.setText(MyApplication.getInstance().getUserData().getAssetDiamond());

        // Without arguments, inviterId stays null and the header keeps its laid-out text.
        if (getArguments()==null){
            return;
        }

        inviterId = getArguments().getString("inviterId");
        remainingTime = getArguments().getString("time");
        // An empty or "0" time keeps the default header. Otherwise the subheading appears, the
        // asset row is pushed down by the padding, and remainingTime is inserted into the
        // subheading text.
        if (!TextUtils.isEmpty(remainingTime) && !"0".equals(remainingTime)){
            tvSubheading.setVisibility(View.VISIBLE);
            tvTitle.setText(Html.fromHtml("余额还可通话<font color=\"#FF335E\">2</font>分钟"));
            llAsset.setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.dimen_17),0,0);
            tvSubheading.setText(String.format("（续上缘份继续畅聊，当前通话 %s 心心/分钟）", remainingTime));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because onViewCreated can return before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the computed values for one tile only while its views are being filled.
     */
    private static class RechargeItemBean {
        int diamondNumber;
        String moneyNumber;
    }
}
