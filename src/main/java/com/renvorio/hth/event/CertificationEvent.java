package com.renvorio.hth.event;

/**
 * The user's real-name certification changed.
 */
public class CertificationEvent {
}
