package com.renvorio.hth.event;

/**
 * The review of the user's voice introduction finished.
 */
public class VoiceCheckEvent {
}
