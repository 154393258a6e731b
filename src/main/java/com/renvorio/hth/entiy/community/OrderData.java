/*
 * Holds one int count and one DynamicData, each stored and returned as given by its own getter and
 * setter, with no checks.
 */
package com.renvorio.hth.entiy.community;

import com.renvorio.hth.entiy.dynamic.DynamicData;

public class OrderData {
    private int todayRemainOrderCount;
    /**
     * Stays null until setDynamic runs, and getDynamic returns null until then.
     */
    private DynamicData dynamic;

    public int getTodayRemainOrderCount() {
        return todayRemainOrderCount;
    }

    public void setTodayRemainOrderCount(int todayRemainOrderCount) {
        this.todayRemainOrderCount = todayRemainOrderCount;
    }

    public DynamicData getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicData dynamic) {
        this.dynamic = dynamic;
    }
}
