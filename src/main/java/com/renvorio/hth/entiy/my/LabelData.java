/*
 * Describes a tag by template id, name and logo, plus a choose flag. The choose flag is the only
 * value with a setter: it starts false and changes only through setChoose, so selection state
 * lives on each tag object.
 */
package com.renvorio.hth.entiy.my;

import java.io.Serializable;

/**
 * A personal or interest tag.
 */
public class LabelData implements Serializable {
    private int tagTemplateId;
    private String name;
    private String logo;
    private boolean choose;

    public int getTagTemplateId() {
        return tagTemplateId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
