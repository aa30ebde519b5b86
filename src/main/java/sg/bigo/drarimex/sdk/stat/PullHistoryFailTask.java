/*
 * Counts one failed history pull in the group or one-to-one set, on the wifi or mobile side, then
 * schedules that set's delayed save.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

class PullHistoryFailTask implements Runnable {
	final ImStatManager manager;
	final long chatId;

	PullHistoryFailTask(ImStatManager manager, long chatId) {
		this.manager = manager;
		this.chatId = chatId;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			// The network is read inside the lock when the task runs, so the side that gets
			// counted follows the network at that moment.
			boolean isWifi = manager.isWifi();
			AppLog.log(ImStatManager.TAG, "pullHistoryFail, wifi=" + isWifi + ", chatId=" + chatId);
			// 这可能是群聊
			if (ChatUtils.hasBothHalves(chatId)) {
				if (isWifi) {
					manager.mGroupStats.wifiHisFailCount++;
				} else {
					manager.mGroupStats.mobileHisFailCount++;
				}
				manager.scheduleGroupFlush();
			} else {
				if (isWifi) {
					manager.mOne2OneStats.wifiHisFailCount++;
				} else {
					manager.mOne2OneStats.mobileHisFailCount++;
				}
				manager.scheduleOne2OneFlush();
			}
		}
	}
}
