package com.ixvobex.chat_and_dating.utils;

import android.app.Activity;

import com.ixvobex.chat_and_dating.MainPageActivity;

/**
 * Free quotas of users without a subscription. The counters in UserPreferences count what was used
 * and are set back to 0 by a purchase. Messages and comments are counted here when allowed; shouts
 * are counted after posting by TaskUtils.updateRemainingShoutNumber.
 */
public class FreeMessageAndPostChecker {

    static final int FREE_MESSAGE_LIMIT = 10;
    static final int FREE_SHOUT_LIMIT = 1;
    static final int FREE_SHOUT_COMMENT_LIMIT = 10;

    /**
     * Subscribers (ads off) send without limit.
     */
    public static boolean canSendFreeMessage(Activity activity) {
        if (!MainPageActivity.can_show_ads) {
            return true;
        }
        int used = UserPreferences.getFreeMsgNo(activity);
        if (used >= FREE_MESSAGE_LIMIT) {
            return false;
        }
        UserPreferences.setFreeMsgNo(activity, used + 1);
        return true;
    }

    public static boolean canSendFreeShout(Activity activity) {
        return UserPreferences.getFreeShoutNo(activity) < FREE_SHOUT_LIMIT;
    }

    public static boolean canSendFreeShoutComment(Activity activity) {
        int used = UserPreferences.getFreeShoutCommentNo(activity);
        if (used >= FREE_SHOUT_COMMENT_LIMIT) {
            return false;
        }
        UserPreferences.setFreeShoutCommentNo(activity, used + 1);
        return true;
    }
}
