/*
 * Describes one recharge offer by template id, a diamond count, extra diamonds, a price string and
 * an isFirst int flag. The class stores them with getters only and does no arithmetic on them.
 */
package com.renvorio.hth.entiy.recharge;

/**
 * A recharge offer.
 */
public class RechargeTemplate {
    private int payTemplateId;
    private int diamond;
    private int plusDiamond;
    private String money;
    private int isFirst;

    public int getPayTemplateId() {
        return payTemplateId;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getPlusDiamond() {
        return plusDiamond;
    }

    public String getMoney() {
        return money;
    }

    public int getIsFirst() {
        return isFirst;
    }
}
