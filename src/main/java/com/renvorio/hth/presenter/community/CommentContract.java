/*
 * Callback with the server's result after a comment or reply is posted.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.entiy.club.GrabData;

public interface CommentContract {
    interface View {
        void onCommentSuccess(GrabData grabData);
    }
}
