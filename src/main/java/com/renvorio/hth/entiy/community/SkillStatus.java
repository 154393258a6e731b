/*
 * Holds an int status and a list of Integer values, both passed through their accessors unchanged.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;
import java.util.List;

public class SkillStatus implements Serializable {
    private int skillCheckStatus;
    private List<Integer> summonTypeListOnShelves;

    public int getSkillCheckStatus() {
        return skillCheckStatus;
    }

    public void setSkillCheckStatus(int skillCheckStatus) {
        this.skillCheckStatus = skillCheckStatus;
    }

    public List<Integer> getSummonTypeListOnShelves() {
        return summonTypeListOnShelves;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setSummonTypeListOnShelves(List<Integer> summonTypeListOnShelves) {
        this.summonTypeListOnShelves = summonTypeListOnShelves;
    }
}
