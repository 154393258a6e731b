/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the push channels a push error names.
 */
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, OPPOPUSH
}
