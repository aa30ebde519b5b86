/*
 * Runnable that counts one history pull under the manager's lock. ChatUtils.hasBothHalves(chatId)
 * picks group or one-to-one counters, manager.isWifi() picks wifi or mobile, and the matching set
 * gets a flush scheduled.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * 拉取历史统计任务
 */
class PullHistoryTask implements Runnable {
    final ImStatManager manager;
    final long chatId;

    PullHistoryTask(ImStatManager m, long chatId) {
        this.manager = m;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            boolean isWif = manager.isWifi();
            AppLog.info("im-stat-manager", "pullHistory, wifi=" + isWif + ", chatId=" + chatId);
            // Only the pull count changes here; the history cost and failure counters are left
            // alone.
            if (ChatUtils.hasBothHalves(chatId)) {
                if (isWif) {
                    ++manager.mGroupStats.wifiHisCount;
                } else {
                    ++manager.mGroupStats.mobileHisCount;
                }
                manager.scheduleGroupFlush();
            } else {
                if (isWif) {
                    ++manager.mOne2OneStats.wifiHisCount;
                } else {
                    ++manager.mOne2OneStats.mobileHisCount;
                }
                manager.scheduleOne2OneFlush();
            }
        }
    }
}
