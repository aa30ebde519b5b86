package com.yy.sdk.module.msg;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.service.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs shortly after the last of a burst of new messages: raises one notification for the newest
 * unread message of each chat (and one for the messages mentioning the user), then forgets them.
 */
class SendNotifyTask implements Runnable {
    final MessageManager manager;

    SendNotifyTask(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<YYMessage> latest;
        // Take and clear under the manager's lock, so messages arriving meanwhile go to the next
        // run; notifying happens outside the lock.
        synchronized (manager.lock) {
            latest = new ArrayList<>(manager.latestUnread.values());
            manager.latestUnread.clear();
        }
        // The uid is read once for the whole burst.
        int myUid = manager.config.getUid();
        for (YYMessage msg : latest) {
            if (msg != null) {
                NotificationHelper.notifyNewMessage(manager.context, msg, myUid);
            }
        }
    }
}
