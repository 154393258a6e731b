/*
 * Stand-in for EaseUI (com.hyphenate.easeui): finds a chat user's profile through the provider the
 * app sets.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    /** Gives the profile of a chat user, or null when it is not known. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUserProfileProvider provider;

    public static void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        provider = userProfileProvider;
    }

    public static EaseUser getUserInfo(String username) {
        return provider == null ? null : provider.getUser(username);
    }
}
