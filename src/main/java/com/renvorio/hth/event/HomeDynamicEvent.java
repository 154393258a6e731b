package com.renvorio.hth.event;

/**
 * A moment was published or removed; the home moment feed reloads.
 */
public class HomeDynamicEvent {
}
