package com.renvorio.hth.utils.payment.alipay;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.renvorio.hth.utils.payment.PayReporter;

import java.util.Map;

/**
 * Pays an order through Alipay. The order string is the server's; "9000" is Alipay's paid
 * answer, anything else leaves the order unpaid.
 */
public class AliPayUtil {

    public static void pay(Activity activity, String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            PayReporter.report("9000".equals(result.get("resultStatus")), Uri.parse("?" + orderInfo).getQueryParameter("out_trade_no"));
        }).start();
    }
}
