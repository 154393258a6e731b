/*
 * Holds one withdrawal's status code, creation time and amount, the last two as strings, each with
 * a getter only.
 */
package com.renvorio.hth.entiy.my;

/**
 * A withdrawal: status 1 in review, 2 paid, 3 refused.
 */
public class WithdrawData {
    private int status;
    private String gmtCreate;
    private String withdrawMoney;

    public int getStatus() {
        return status;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }
}
