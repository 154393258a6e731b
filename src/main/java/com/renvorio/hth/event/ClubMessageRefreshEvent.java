package com.renvorio.hth.event;

/**
 * A club chat's messages changed.
 */
public class ClubMessageRefreshEvent {
}
