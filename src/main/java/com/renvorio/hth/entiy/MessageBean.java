package com.renvorio.hth.entiy;

/**
 * A message wrapped inside another (mass sending): its type, content, sender and online flag.
 */
public class MessageBean {
    private String message_type;
    private String message_content;
    private String message_userinfo;
    private String online;

    public String getMessage_type() {
        return message_type;
    }

    public String getMessage_content() {
        return message_content;
    }

    public String getMessage_userinfo() {
        return message_userinfo;
    }

    public String getOnline() {
        return online;
    }
}
