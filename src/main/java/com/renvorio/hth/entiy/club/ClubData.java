package com.renvorio.hth.entiy.club;

import java.io.Serializable;

/**
 * A club as the server describes one.
 */
public class ClubData implements Serializable {
    private String easemobGroupId;

    public String getEasemobGroupId() {
        return easemobGroupId;
    }
}
