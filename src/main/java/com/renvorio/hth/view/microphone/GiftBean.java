/*
 * Holds one gift's template id, name, diamond, logo and cartoonUrl, each with a getter and setter.
 * Only the id is set by the constructor.
 */
package com.renvorio.hth.view.microphone;

public class GiftBean {
    public GiftBean(int giftTemplateId) {
        this.giftTemplateId = giftTemplateId;
    }

    private int giftTemplateId;
    /**
     * These strings stay null until their setters are called.
     */
    private String name;
    private String diamond;
    private String logo;
    private String cartoonUrl;

    public int getGiftTemplateId() {
        return giftTemplateId;
    }

    public void setGiftTemplateId(int giftTemplateId) {
        this.giftTemplateId = giftTemplateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }
}
