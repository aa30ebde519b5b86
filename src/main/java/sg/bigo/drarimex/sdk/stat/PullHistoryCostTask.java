/*
 * Adds one history pull's cost to the group or one-to-one set, on the wifi or mobile side, then
 * schedules that set's delayed save.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

class PullHistoryCostTask implements Runnable {
	final ImStatManager manager;
	final long chatId, costTime;

	PullHistoryCostTask(ImStatManager manager, long chatId, long costTime) {
		this.manager = manager;
		this.chatId = chatId;
		this.costTime = costTime;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			boolean isWifi = manager.isWifi();
			AppLog.log(ImStatManager.TAG, "pullHistoryCost, wifi=" + isWifi + ", chatId=" + chatId
			        + ", cost_time=" + costTime);
			// 这可能是群聊
			if (ChatUtils.hasBothHalves(chatId)) {
				// Example: a cost of 150 on wifi for an id with both halves raises
				// mGroupStats.wifiHisCost by 150, and the group flush follows.
				if (isWifi) {
					manager.mGroupStats.wifiHisCost += costTime;
				} else {
					manager.mGroupStats.mobileHisCost += costTime;
				}
				manager.scheduleGroupFlush();
			} else {
				if (isWifi) {
					manager.mOne2OneStats.wifiHisCost += costTime;
				} else {
					manager.mOne2OneStats.mobileHisCost += costTime;
				}
				manager.scheduleOne2OneFlush();
			}
		}
	}
}
