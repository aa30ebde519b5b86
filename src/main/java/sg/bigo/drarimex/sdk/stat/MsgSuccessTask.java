/*
 * Runnable that records one successful send. Under the manager's lock,
 * ChatUtils.hasBothHalves(chatId) picks group or one-to-one counters and manager.isWifi() picks
 * wifi or mobile. A flush of that counter set is then scheduled.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * 消息发送成功任务
 */
class MsgSuccessTask implements Runnable {
    final ImStatManager manager;
    final long chatId;
    /**
     * Added to the resend counter while the send counter goes up by one. For example, times 2 on
     * wifi adds 1 to wifiSendSucCount and 2 to wifiReSendSucCount.
     */
    final int times;
    
    MsgSuccessTask(ImStatManager m, long chatId, int times) {
        this.manager = m;
        this.chatId = chatId;
        this.times = times;
    }
    
    @Override
    public void run() {
        synchronized (manager.lock) {
            boolean isWif = manager.isWifi();
            AppLog.info("im-stat-manager", "sendMsgSuccess, wifi=" + isWif + ", chatId=" + chatId
                    + ", times=" + times);
            if (ChatUtils.hasBothHalves(chatId)) {
                if (isWif) {
                    ++manager.mGroupStats.wifiSendSucCount;
                    manager.mGroupStats.wifiReSendSucCount += times;
                } else {
                    ++manager.mGroupStats.mobileSendSucCount;
                    manager.mGroupStats.mobileReSendSucCount += times;
                }
                manager.scheduleGroupFlush();
            } else {
                if (isWif) {
                    ++manager.mOne2OneStats.wifiSendSucCount;
                    manager.mOne2OneStats.wifiReSendSucCount += times;
                } else {
                    ++manager.mOne2OneStats.mobileSendSucCount;
                    manager.mOne2OneStats.mobileReSendSucCount += times;
                }
                manager.scheduleOne2OneFlush();
            }
        }
    }
}
