/*
 * Holds a card number, a real name and an Alipay account. The constructor takes only the first
 * two, so alipayAccount stays null until setAlipayAccount is called, and the card number and name
 * cannot change afterwards.
 */
package com.renvorio.hth.entiy.my;

import java.io.Serializable;

/**
 * The user's real name, ID card and Alipay account.
 */
public class CertificationData implements Serializable {
    private String cardNo;
    private String realName;
    private String alipayAccount;

    public CertificationData(String cardNo, String realName) {
        this.cardNo = cardNo;
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
}
