package com.renvorio.hth.event;

/**
 * The user's community (moment) certification changed.
 */
public class CommunityAuthEvent {
}
