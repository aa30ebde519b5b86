/*
 * Works out the unread count to show and posts it to the fragment's contentView. Outside reading
 * mode the given unreadCount is used as is. In reading mode the count is the number of messages
 * after lastReadMessage, as reported by MessageUtils.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;

import com.yy.iheima.content.MessageUtils;
import com.yy.sdk.util.BaseLogger;

class UnreadTextRunnable implements Runnable {

    final TimelineFragment fragment;

    final boolean reading;
    final int unreadCount;

    UnreadTextRunnable(final TimelineFragment fragment,
                       final boolean reading,
                       final int unreadCount) {
        this.fragment = fragment;
        this.reading = reading;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        long count = 0;
        // reading decides whether the stored unreadCount is used or the count is computed from
        // lastReadMessage.
        if (!reading) {
            count = unreadCount;
        } else {
            BaseLogger.debug("ChatMsgManager_Timeline",
                    "setUnReadTextForSearchMode lastRead:" +
                            fragment.lastReadMessage.id);
            Activity activity = fragment.getActivity();
            // When the activity is missing or finishing, the count stays 0 and 0 is still posted.
            if (activity != null && !activity.isFinishing()) {
                count = MessageUtils.countMessagesAfter(activity,
                        fragment.lastReadMessage);
            }
        }
        // Posting to contentView runs updateUnreadText on that view's UI thread, whichever thread
        // ran this runnable.
        fragment.contentView.post(new UnreadTextPoster(this, count));
    }

}
