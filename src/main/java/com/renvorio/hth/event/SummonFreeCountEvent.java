package com.renvorio.hth.event;

/**
 * The day's free summons changed.
 */
public class SummonFreeCountEvent {
}
