/*
 * Picks the history source from the fragment's isRoaming flag at the moment run executes, so a
 * flag change after posting still decides which loader runs.
 */
package com.renvorio.hth.view.club.fragment;

// Loads older messages, either from the local store or from the server when roaming.
class LoadMessagesRunnable implements Runnable {
    LoadMessagesRunnable(EaseChatFragment fragment) {
        this.chatFragment = fragment;
    }

    final EaseChatFragment chatFragment;

    @Override
    public void run() {
        if (!chatFragment.isRoaming) {
            chatFragment.loadMoreLocalMessage();
        } else {
            chatFragment.loadMoreRoamingMessages();
        }
    }
}
