/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a group read receipt. Read receipts are not
 * carried here, so none is ever made.
 */
package com.hyphenate.chat;

public class EMGroupReadAck {
}
