package com.renvorio.hth.event;

/**
 * The signed-in user's data changed and the screens showing it should reload it; with a type, the
 * changed value itself (1 avatar, 2 nickname, 3 sign, 4 age, 5 city, 6 labels, 7 voice).
 */
public class MainUserEvent {
    private String content;
    private int type;

    public MainUserEvent() {
    }

    public MainUserEvent(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
