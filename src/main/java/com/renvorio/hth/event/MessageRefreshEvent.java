package com.renvorio.hth.event;

/**
 * Chat messages arrived or were read; unread badges and the conversation list refresh.
 */
public class MessageRefreshEvent {
}
