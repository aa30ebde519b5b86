/*
 * Flushes the messages queued in MessageManager.pendingNotifyMsgs. It raises one new-message
 * notification per non-null entry while holding the manager's notifyLock, then empties the map so
 * the same messages are not notified twice.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.Iterator;
import java.util.Map;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

class PendingNotifyTask implements Runnable {

    final MessageManager manager;

    PendingNotifyTask(MessageManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {

        // The lock covers both the walk and the clear. An entry added under the same lock
        // therefore cannot slip in between and be cleared without being notified.
        synchronized (manager.notifyLock) {

            if (manager.pendingNotifyMsgs != null && manager.pendingNotifyMsgs.size() > 0) {
                Iterator<Map.Entry<Long, YYMessage>> it = manager.pendingNotifyMsgs.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, YYMessage> entry = it.next();

                    YYMessage latestMsg = entry.getValue();
                    if (latestMsg != null) {
                        NotifyUtil.notifyNewMessage(manager.context, latestMsg, manager.config
                                .getUid());
                    }
                }
            }

            if (manager.pendingNotifyMsgs != null) {

                manager.pendingNotifyMsgs.clear();
            }
        }
    }

}
