package sg.bigo.drarimex.iheima.contacts.sync;

import sg.bigo.drarimex.iheima.util.TaskExecutor;

/**
 * Runs on the main looper and hands the single shared reload runnable to the background executor.
 */
class ReloadTask implements Runnable {

	final PhoneBookCache owner;

	ReloadTask(PhoneBookCache cache) {
		owner = cache;
	}
	@Override
	public void run() {
		if (owner.queryRunnable == null) {
			owner.queryRunnable = owner.new QueryNameDBRunnable();
		}
		TaskExecutor.getInstance().execute(owner.queryRunnable);

	}

}
