package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Counts messages received in a chat, under the network in use, in the group or one-to-one
 * counters.
 */
class RecordFailureTask implements Runnable {
    final ImStatManager manager;
    final long chatId;
    final int count;

    RecordFailureTask(ImStatManager manager, long chatId, int count) {
        this.manager = manager;
        this.chatId = chatId;
        this.count = count;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            boolean isWifi = manager.isWifi();
            AppLog.info(ImStatManager.TAG, "receiveMsg, wifi=" + isWifi + ", chatId=" + chatId + ", count=" + count);
            // A chat id with both halves counts as group and any other id as one-to-one; the flush
            // chosen below follows the same choice.
            StatCounters stats = ChatUtils.hasBothHalves(chatId) ? manager.mGroupStats : manager.mOne2OneStats;
            if (isWifi) {
                stats.wifiReceiveCount += count;
            } else {
                stats.mobileReceiveCount += count;
            }
            // allReceiveCount grows on either network, but neither save method writes it, so it is
            // not kept across a reload.
            stats.allReceiveCount += count;
            if (stats == manager.mGroupStats) {
                manager.scheduleGroupFlush();
            } else {
                manager.scheduleOne2OneFlush();
            }
        }
    }
}
