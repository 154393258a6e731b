package com.renvorio.hth.event;

/**
 * A club's details changed; an open club chat reloads them.
 */
public class ClubDetailRefreshEvent {
}
