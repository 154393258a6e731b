/*
 * Holds two gift lists from one reply. Either getter returns null when its field was never filled.
 */
package com.renvorio.hth.entiy.club;

import java.util.List;

/**
 * The gift templates, for chats and for moments.
 */
public class GiftTemplateMap {
    private List<GiftTemplateData> talkGiftTempList;
    private List<GiftTemplateData> dynamicGiftTempList;

    public List<GiftTemplateData> getTalkGiftTempList() {
        return talkGiftTempList;
    }

    public List<GiftTemplateData> getDynamicGiftTempList() {
        return dynamicGiftTempList;
    }
}
