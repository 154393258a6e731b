/*
 * Groups one SummonDetail, a list of SummonListData and two int counters. The three-argument
 * constructor is the only one declared, so every instance must be built with those three values.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;
import java.util.List;

public class SummonData implements Serializable{
    private SummonDetail summon;
    private List<SummonListData> commentList;
    /**
     * The constructor never sets this field, so it reads 0 until setIsFirst is called.
     */
    private int isFirst;
    private int freeCount;

    /**
     * Stores the given references as they are, with no null checks.
     */
    public SummonData(SummonDetail summon, List<SummonListData> commentList, int freeCount){
        this.summon = summon;
        this.commentList = commentList;
        this.freeCount = freeCount;
    }

    public SummonDetail getSummon() {
        return summon;
    }

    public void setSummon(SummonDetail summon) {
        this.summon = summon;
    }

    public List<SummonListData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<SummonListData> commentList) {
        this.commentList = commentList;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }
}
