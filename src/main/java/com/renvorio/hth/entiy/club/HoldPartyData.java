/*
 * Carries only the party id, as a String. Serializable, so it can be passed whole.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;

/**
 * A party being held.
 */
public class HoldPartyData implements Serializable {
    private String partyId;

    public String getPartyId() {
        return partyId;
    }
}
