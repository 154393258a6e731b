package com.renvorio.hth.event;

/**
 * The day's greetings changed; greeting counters reload.
 */
public class AccostRefreshEvent {
}
