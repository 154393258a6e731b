/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): chat rooms. The app never joins one here, so
 * leaving one has nothing to do.
 */
package com.hyphenate.chat;

public class EMChatRoomManager {
    public void leaveChatRoom(String roomId) {
    }
}
