/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the signed-in user's conversations.
 */
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
