/*
 * Hands a finished PhoneBookCache contact query's result and tag to that query's callback.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

class CallbackTask implements Runnable {

	final PhoneBookCache.QuerySimplePhoneStructTask task;

	CallbackTask(PhoneBookCache.QuerySimplePhoneStructTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.callback.onResult(task.result, task.tag);
	}

}
