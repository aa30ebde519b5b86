/*
 * Runnable that reloads the chooser's chat rooms without joining one, printing and swallowing any
 * exception the load throws.
 */
package sg.bigo.xhalo.iheima.chat;

class ContactChooseRefreshTask implements Runnable {
	final ContactChooseActivity activity;

	ContactChooseRefreshTask(ContactChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.loadChatRooms(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
