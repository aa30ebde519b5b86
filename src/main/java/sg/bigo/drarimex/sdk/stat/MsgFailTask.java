/*
 * Runnable that records one failed send. Under the manager's lock it picks the group or one-to-one
 * counters with ChatUtils.hasBothHalves(chatId), adds one to the wifi or mobile failure count, and
 * asks the manager to schedule a flush of that counter set.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * 消息发送失败任务
 */
class MsgFailTask implements Runnable {
    final ImStatManager manager;
    final long chatId;
    
    MsgFailTask(ImStatManager m, long chatId) {
        this.manager = m;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // Holding the lock keeps this update from interleaving with other tasks that change the
        // same counters.
        synchronized (manager.lock) {
            boolean isWif = manager.isWifi();
            AppLog.info("im-stat-manager", "sendMsgFail, wifi=" + isWif + ", chatId=" + chatId);
            if (ChatUtils.hasBothHalves(chatId)) {
                if (isWif) {
                    ++manager.mGroupStats.wifiSendFailCount;
                } else {
                    ++manager.mGroupStats.mobileSendFailCount;
                }
                manager.scheduleGroupFlush();
            } else {
                if (isWif) {
                    ++manager.mOne2OneStats.wifiSendFailCount;
                } else {
                    ++manager.mOne2OneStats.mobileSendFailCount;
                }
                manager.scheduleOne2OneFlush();
            }
        }
    }
}
