/*
 * Describes a chat order by id, topic and type names, type id, owner id, end time and reply count.
 * replyCount is the only field with a setter, so it can be updated in place while the rest stay as
 * received.
 */
package com.renvorio.hth.entiy.summon;

import java.io.Serializable;

/**
 * A man's chat order, which women may answer until it ends.
 */
public class ChatOrderBean implements Serializable {
    private String chatOrderId;
    private String chatTopicName;
    private String chatTypeName;
    private String chatTypeId;
    private String userId;
    private long endTime;
    private int replyCount;

    public String getChatOrderId() {
        return chatOrderId;
    }

    public String getChatTopicName() {
        return chatTopicName;
    }

    public String getChatTypeName() {
        return chatTypeName;
    }

    public String getChatTypeId() {
        return chatTypeId;
    }

    public String getUserId() {
        return userId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
