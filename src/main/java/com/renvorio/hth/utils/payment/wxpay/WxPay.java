/*
 * Builds a WeChat Pay request from the order data the server returned and hands it to the WeChat
 * app through the SDK.
 */
package com.renvorio.hth.utils.payment.wxpay;

import android.app.Activity;

import com.renvorio.hth.entiy.recharge.RechargeData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays an order through WeChat Pay; WeChat answers in WXPayEntryActivity, which carries the
 * order id back in extData.
 */
public class WxPay {

    public static void wspay(Activity activity, RechargeData rechargeData) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, rechargeData.getAppid(), false);
        // The app id is registered with WeChat before sendReq, using the same id the API was
        // created with.
        api.registerApp(rechargeData.getAppid());
        PayReq req = new PayReq();
        req.appId = rechargeData.getAppid();
        req.partnerId = rechargeData.getPartnerid();
        req.prepayId = rechargeData.getPrepayid();
        req.packageValue = rechargeData.getPackageValue();
        req.nonceStr = rechargeData.getNoncestr();
        req.timeStamp = rechargeData.getTimestamp();
        // The signature is passed through exactly as received; nothing here computes or checks it.
        req.sign = rechargeData.getSign();
        req.extData = rechargeData.getOrderId();
        api.sendReq(req);
    }
}
