package com.renvorio.hth.event;

/**
 * The user left a club.
 */
public class ClubListEvent {
}
