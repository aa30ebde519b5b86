/*
 * Under the manager's lock, counts one missed-message pull for a chat, split by chat kind and by
 * whether the manager reports Wi-Fi, then schedules a flush of the counters it changed.
 */
package sg.bigo.drarimex.sdk.stat;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.util.AppLog;

class PullMissedMsgTask implements Runnable {
	final ImStatManager manager;
	final long chatId;

	PullMissedMsgTask(ImStatManager sm, long cid) {
		this.manager = sm;
		this.chatId = cid;
	}

	public void run() {
		synchronized (this.manager.lock) {
			boolean isWifi = this.manager.isWifi();
			AppLog.d("im-stat-manager", "pullMissedMsg, wifi=" + isWifi
					+ ", chatId=" + this.chatId);

			// Chat ids that pass this check go to the group counters; all others go to the
			// one-to-one counters.
			if (ChatUtils.hasBothHalves(this.chatId)) {
				if (isWifi) {
					this.manager.mGroupStats.wifiMissedCount++;
				} else {
					this.manager.mGroupStats.mobileMissedCount++;
				}
				this.manager.scheduleGroupFlush();
			} else {
				if (isWifi) {
					this.manager.mOne2OneStats.wifiMissedCount++;
				} else {
					this.manager.mOne2OneStats.mobileMissedCount++;
				}
				this.manager.scheduleOne2OneFlush();
			}
		}
	}
}
