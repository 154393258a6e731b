/*
 * Holds a voice-skill invitation's name, diamond price, price unit and summon type as strings,
 * fixed in the constructor and read back through getters.
 */
package com.renvorio.hth.easemob.domain;

/**
 * A voice-skill invitation in a chat message.
 */
public class EaseInteraction {
    private String name;
    private String diamond;
    private String unit;
    private String summonType;

    /**
     * Nothing is parsed or validated here, so null or empty arguments pass straight through to the
     * getters.
     */
    public EaseInteraction(String name, String diamond, String unit, String summonType) {
        this.name = name;
        this.diamond = diamond;
        this.unit = unit;
        this.summonType = summonType;
    }

    public String getName() {
        return name;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getUnit() {
        return unit;
    }

    public String getSummonType() {
        return summonType;
    }
}
