package com.renvorio.hth.entiy.community;

/**
 * A paid voice call's settlement: minutes and diamonds charged, the caller's balance after it, or
 * the error that stopped it.
 */
public class VoiceData {
    private String orderNum;
    private int minutes;
    private String diamond;
    private String assetDiamond;
    private String errorMsg;

    public String getOrderNum() {
        return orderNum;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
