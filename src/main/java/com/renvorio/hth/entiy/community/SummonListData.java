/*
 * Wraps one list of SummonDetail items; getList returns that list itself, or null if the field was
 * never set.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;
import java.util.List;

/**
 * Summons.
 */
public class SummonListData implements Serializable {
    private List<SummonDetail> list;

    public List<SummonDetail> getList() {
        return list;
    }
}
