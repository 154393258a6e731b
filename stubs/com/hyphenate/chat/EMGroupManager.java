/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the signed-in user's groups (clubs).
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
