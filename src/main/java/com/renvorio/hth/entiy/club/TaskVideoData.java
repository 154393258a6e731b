/*
 * Pairs a task video URL with its maker's profile. ClubData holds a list of these.
 */
package com.renvorio.hth.entiy.club;

import com.renvorio.hth.entiy.login.UserInfo;
import java.io.Serializable;

/**
 * A club task video and its maker.
 */
public class TaskVideoData implements Serializable {
    private String video;
    private UserInfo userBox;

    public String getVideo() {
        return video;
    }

    public UserInfo getUserBox() {
        return userBox;
    }
}
