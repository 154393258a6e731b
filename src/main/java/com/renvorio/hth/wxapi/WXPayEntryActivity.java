/*
 * Receives WeChat Pay's result intent, both when the screen is first created and when it is
 * reopened with a new intent, and passes it to the WeChat SDK's handleIntent. The SDK then calls
 * back onResp on this handler. onResp reports the outcome, with the response's extData, through
 * PayReporter and closes the screen.
 */
package com.renvorio.hth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvorio.hth.utils.payment.PayReporter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's answer: a paid order (ERR_OK) is reported to the server, any other answer ends the
 * payment unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built afresh on each call, and this activity is the handler, so the
        // result comes back to onResp.
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new result rather than the one the
        // screen was first started with.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The second argument is the extData the WeChat SDK returned with the payment response;
        // PayReporter receives it together with the paid flag.
        PayReporter.report(baseResp.errCode == BaseResp.ErrCode.ERR_OK, ((PayResp) baseResp).extData);
        // Closes the screen once the result is reported, so it is never left open with nothing to
        // show.
        finish();
    }
}
