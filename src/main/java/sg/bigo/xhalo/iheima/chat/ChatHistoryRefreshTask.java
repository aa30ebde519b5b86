/*
 * Runnable that rebinds the activity's history adapter, which makes the activity reload its list
 * when run.
 */
package sg.bigo.xhalo.iheima.chat;

class ChatHistoryRefreshTask implements Runnable {
	final CommonChatHistoryActivity activity;

	ChatHistoryRefreshTask(CommonChatHistoryActivity activity) {
		this.activity = activity;
    }

	@Override
    public void run() {
		activity.bindAdapter(activity.historyAdapter);
	}
}
