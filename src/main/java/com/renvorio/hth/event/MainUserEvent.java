package com.renvorio.hth.event;

/**
 * The signed-in user's data changed and the screens showing it should reload it.
 */
public class MainUserEvent {
}
