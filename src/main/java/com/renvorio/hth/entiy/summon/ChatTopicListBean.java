/*
 * Holds one chat topic's id and name as strings, readable through getters only.
 */
package com.renvorio.hth.entiy.summon;

import java.io.Serializable;

/**
 * A chat topic.
 */
public class ChatTopicListBean implements Serializable {
    private String chatTopicId;
    private String name;

    public String getChatTopicId() {
        return chatTopicId;
    }

    public String getName() {
        return name;
    }
}
