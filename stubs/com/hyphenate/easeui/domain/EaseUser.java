/*
 * Stand-in for EaseUI (com.hyphenate.easeui): a chat user's profile.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String nickname;

    public EaseUser(String username, String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
