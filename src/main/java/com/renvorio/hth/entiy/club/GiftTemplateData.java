/*
 * Describes one gift template: its id, display name, diamond price as an int, three picture or
 * animation URLs and two int flags. The class has no setters or constructor, so it is read only
 * once built.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;

/**
 * A gift: its price in diamonds, pictures and animation; as a sent gift, also the name and count given.
 */
public class GiftTemplateData implements Serializable {
    private int giftTemplateId;
    private String name;
    private int diamond;
    private String logo;
    private String labelUrl;
    private String cartoonUrl;
    private int isLuck;
    private int isBlind;
    /**
     * These are separate from name and carry a sent gift's own name string and its count, kept as
     * a String.
     */
    private String giftName;
    private String giftCount;

    public int getGiftTemplateId() {
        return giftTemplateId;
    }

    public String getName() {
        return name;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getLogo() {
        return logo;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public int getIsLuck() {
        return isLuck;
    }

    public int getIsBlind() {
        return isBlind;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftCount() {
        return giftCount;
    }
}
