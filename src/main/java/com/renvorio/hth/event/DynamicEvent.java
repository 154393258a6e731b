package com.renvorio.hth.event;

/**
 * A moment was published or removed; moment lists reload.
 */
public class DynamicEvent {
}
