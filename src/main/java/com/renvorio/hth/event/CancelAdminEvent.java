package com.renvorio.hth.event;

/**
 * The user lost a club admin role.
 */
public class CancelAdminEvent {
}
