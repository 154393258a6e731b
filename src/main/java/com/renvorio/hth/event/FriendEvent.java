package com.renvorio.hth.event;

/**
 * The user's friends (talk relations) changed.
 */
public class FriendEvent {
}
