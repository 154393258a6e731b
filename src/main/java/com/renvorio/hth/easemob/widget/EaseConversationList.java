package com.renvorio.hth.easemob.widget;

/**
 * Conversation list helpers shared with EaseConversationAdapter.
 */
public class EaseConversationList {
    /** Hook a list's owner may hand to EaseConversationAdapter. */
    public interface EaseConversationListHelper {
    }
}
