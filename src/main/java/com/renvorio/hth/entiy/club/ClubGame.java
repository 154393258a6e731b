/*
 * Holds a club's list of punishment templates, read as is.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;
import java.util.List;

/**
 * A club's punishment games and their templates.
 */
public class ClubGame {
    private List<TemplateListBean> templateList;

    public List<TemplateListBean> getTemplateList() {
        return templateList;
    }

    /**
     * Serializable although the outer class is not, so a single template can be passed on its own.
     * diamond is a String here, while GiftTemplateData holds its price as an int.
     */
    public static class TemplateListBean implements Serializable {
        private int punishmentTemplateId;
        private String name;
        private int playType;
        private String diamond;

        public int getPunishmentTemplateId() {
            return punishmentTemplateId;
        }

        public String getName() {
            return name;
        }

        public int getPlayType() {
            return playType;
        }

        public String getDiamond() {
            return diamond;
        }
    }
}
