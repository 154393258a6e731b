/*
 * Holds an order id and payment parameters, all as strings with getters only. aliPayOrderStr
 * carries an Alipay order string, while appid, partnerid, prepayid, packageValue, noncestr,
 * timestamp and sign match the parameter names of a WeChat Pay app payment request.
 */
package com.renvorio.hth.entiy.recharge;

/**
 * A recharge order and what the chosen payment service needs to pay it.
 */
public class RechargeData {
    /**
     * Nothing here marks which service's fields are filled, and any field left unfilled reads as
     * null.
     */
    private String orderId;
    private String aliPayOrderStr;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public String getAliPayOrderStr() {
        return aliPayOrderStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
