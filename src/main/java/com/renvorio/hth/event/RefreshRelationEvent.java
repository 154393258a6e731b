package com.renvorio.hth.event;

/**
 * A chat send came back from the server: type 1 relation made, 2 close the chat, 3 no diamonds, 4 voice prompt count, 5 banned words, 6 network error, 7 greeted today, 8 no greetings left, 9 and 12 hide the free notice, 10 hide the group notice, 11 red-packet animation, 13 target sent, 14 refresh.
 */
public class RefreshRelationEvent {
    private final int type;
    private int chatCount;
    private String msg;

    public RefreshRelationEvent(int type) {
        this.type = type;
    }

    public RefreshRelationEvent(int type, int chatCount, String msg) {
        this.type = type;
        this.chatCount = chatCount;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public int getChatCount() {
        return chatCount;
    }

    public String getMsg() {
        return msg;
    }
}
