/*
 * Holds a topic's id, title, content, summon type and background. The constructor sets all five
 * and the class offers only getters, so its own methods never change a TopicData after it is
 * built.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;

/**
 * A moment topic.
 */
public class TopicData implements Serializable {
    private String topicId;
    private String title;
    private String content;
    private String summonType;
    private String background;

    /**
     * Arguments are stored without checks, so a null passed here comes back from the matching
     * getter.
     */
    public TopicData(String topicId, String title, String content, String summonType, String background) {
        this.topicId = topicId;
        this.title = title;
        this.content = content;
        this.summonType = summonType;
        this.background = background;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSummonType() {
        return summonType;
    }

    public String getBackground() {
        return background;
    }
}
