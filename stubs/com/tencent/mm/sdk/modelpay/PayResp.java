/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat Pay's answer, with the request's
 * extData.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String extData;
}
