/*
 * Carries a single value, last month's income as a string, which stays null until set.
 */
package com.renvorio.hth.easemob.order;

public class LastIncomeBean {

    private String lastMonthIncome;

    public String getLastMonthIncome() {
        return lastMonthIncome;
    }

    public void setLastMonthIncome(String lastMonthIncome) {
        this.lastMonthIncome = lastMonthIncome;
    }
}
