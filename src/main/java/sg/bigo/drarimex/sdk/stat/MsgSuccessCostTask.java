/*
 * Runnable that adds one successful send's cost to a running total. Under the manager's lock it
 * picks group or one-to-one counters with ChatUtils.hasBothHalves(chatId) and wifi or mobile with
 * manager.isWifi(), then schedules a flush of that counter set.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * 消息发送成功花费时间任务
 */
class MsgSuccessCostTask implements Runnable {
    final ImStatManager manager;
    final long chatId;
    /**
     * Only the cost total grows here; the matching send count is kept by MsgSuccessTask.
     */
    final long cost;
    
    MsgSuccessCostTask(ImStatManager m, long chatId, long cost) {
        this.manager = m;
        this.chatId = chatId;
        this.cost = cost;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            // Network type is read when the task runs, not when it was created, so a task run
            // after a network change lands in the new network's total.
            boolean isWif = manager.isWifi();
            AppLog.info("im-stat-manager", "sendMsgSuccessCost, wifi=" + isWif + ", chatId=" + chatId
                    + ", cost_time=" + cost);
            if (ChatUtils.hasBothHalves(chatId)) {
                if (isWif) {
                    manager.mGroupStats.wifiAllSucCost += cost;
                } else {
                    manager.mGroupStats.mobileAllSucCost += cost;
                }
                manager.scheduleGroupFlush();
            } else {
                if (isWif) {
                    manager.mOne2OneStats.wifiAllSucCost += cost;
                } else {
                    manager.mOne2OneStats.mobileAllSucCost += cost;
                }
                manager.scheduleOne2OneFlush();
            }
        }
    }
}
