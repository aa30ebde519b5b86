/*
 * Resets the main page after a dice round: it clears diceBusy, refreshes the operation view when
 * present, resets the owner dice and refreshes the mic area.
 */
package sg.bigo.xhalo.iheima.chatroom;

class MainPageRefreshTask implements Runnable {
	final ChatRoomMainPageFragment fragment;
	
	MainPageRefreshTask(ChatRoomMainPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
        fragment.diceBusy = false;
        if (fragment.operationView !=null) {
        	fragment.operationView.refresh();
        }
        fragment.ownerDice.reset();
        fragment.micFragment.refresh();
	}
}
