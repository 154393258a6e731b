/*
 * Holds a party invitation's bar logo and name, party time, award and id as strings, exposed
 * through getters only.
 */
package com.renvorio.hth.easemob.domain;

/**
 * A party invitation in a chat message.
 */
public class EaseParty {
    private String bar_logo;
    private String bar_name;
    /**
     * The party time is kept as text; its format is not checked here.
     */
    private String party_time;
    private String party_award;
    private String party_id;

    public String getBar_logo() {
        return bar_logo;
    }

    public String getBar_name() {
        return bar_name;
    }

    public String getParty_time() {
        return party_time;
    }

    public String getParty_award() {
        return party_award;
    }

    public String getParty_id() {
        return party_id;
    }
}
