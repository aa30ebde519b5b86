/*
 * Handler task that reloads both counter sets from their preference files under the manager's
 * lock.
 */
package sg.bigo.drarimex.sdk.stat;

class LoadStatsTask implements Runnable {
	final ImStatManager manager;

	LoadStatsTask(ImStatManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			manager.loadGroupStats();
			manager.loadOne2OneStats();
		}
	}
}
