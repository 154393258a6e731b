/*
 * Describes a chat type by id and name, with its list of ChatTopicListBean topics. Both classes
 * are Serializable, so a type and its topics can be serialized together.
 */
package com.renvorio.hth.entiy.summon;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of chat and its topics.
 */
public class ChatTypeBean implements Serializable {
    private String chatTypeId;
    private String name;
    private List<ChatTopicListBean> chatTopicList;

    public String getChatTypeId() {
        return chatTypeId;
    }

    public String getName() {
        return name;
    }

    public List<ChatTopicListBean> getChatTopicList() {
        return chatTopicList;
    }
}
