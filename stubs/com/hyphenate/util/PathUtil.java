/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the folders the chat client keeps files in.
 */
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(EMClient.getInstance().getContext().getFilesDir(), "chat_images");
        dir.mkdirs();
        return dir;
    }
}
