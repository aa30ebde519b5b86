/*
 * When run, asks the call activity to refresh its call layout.
 */
package sg.bigo.xhalo.iheima.chat.call;

class P2pCallRunnable implements Runnable {

	final P2pCallActivity activity;
	
	P2pCallRunnable(P2pCallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refreshCallLayout();
	}
	
}
