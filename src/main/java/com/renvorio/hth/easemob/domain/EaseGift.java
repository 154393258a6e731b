/*
 * Holds one gift carried by a chat message: its image URL, name, diamond price, animation URL and
 * count, plus a label URL. Every value is kept as a string and read back through getters only,
 * with no setters.
 */
package com.renvorio.hth.easemob.domain;

/**
 * A gift in a chat message.
 */
public class EaseGift {
    private String gift_url;
    private String gift_name;
    private String gift_diamond;
    private String cartoonUrl;
    private String count;
    private String labelUrl;

    /**
     * Each argument is stored exactly as given, without parsing or checks, so gift_diamond and
     * count stay text and any conversion to numbers is left to the reader.
     */
    public EaseGift(String gift_url, String gift_name, String gift_diamond, String cartoonUrl, String count) {
        this.gift_url = gift_url;
        this.gift_name = gift_name;
        this.gift_diamond = gift_diamond;
        this.cartoonUrl = cartoonUrl;
        this.count = count;
    }

    public String getGift_url() {
        return gift_url;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_diamond() {
        return gift_diamond;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public String getCount() {
        return count;
    }

    public String getLabelUrl() {
        return labelUrl;
    }
}
