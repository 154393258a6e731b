package com.renvorio.hth.easemob.domain;

/**
 * A dice roll in a chat message.
 */
public class EaseDice {
    private int male_number;
    private int type;

    public EaseDice(int male_number, int type) {
        this.male_number = male_number;
        this.type = type;
    }

    public int getMale_number() {
        return male_number;
    }
}
