/*
 * Describes one voice skill: its summon type and title as Strings, plus the opening condition,
 * price, unit and description. All values are Strings, price included.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;

/**
 * A voice skill a woman may offer (summon types 6 to 10).
 */
public class SkillTemplateData implements Serializable {
    private String summonType;
    private String title;
    private String openCondition;
    private String diamond;
    private String unit;
    private String description;

    /**
     * Sets only summonType and title. openCondition, diamond, unit and description stay null for
     * objects built this way.
     */
    public SkillTemplateData(String summonType, String title) {
        this.summonType = summonType;
        this.title = title;
    }

    public String getSummonType() {
        return summonType;
    }

    public String getTitle() {
        return title;
    }

    public String getOpenCondition() {
        return openCondition;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getUnit() {
        return unit;
    }

    public String getDescription() {
        return description;
    }
}
