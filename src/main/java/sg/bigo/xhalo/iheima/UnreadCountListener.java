package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chat.ChatHistoryFragment;
import sg.bigo.drarimex.iheima.util.LogUtils;
import sg.bigo.drarimex.sdk.module.unread.UnreadCallback;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * Keeps the tab badge and the chat list in step with unread changes.
 */
class UnreadCountListener extends UnreadCallback.Stub {
	final FragmentTabs tabs;

	UnreadCountListener(FragmentTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onUnreadUpdated(int count, long[] updatedChats) {
		tabs.unreadCount = count;
		// The service calls back on its own thread: the badge is set on the screen's.
		tabs.runOnUiThread(tabs::showUnreadCount);

		// The chat list fragment may not be added yet; a null lookup only skips the refresh.
		ChatHistoryFragment fragment = (ChatHistoryFragment) tabs.getSupportFragmentManager()
				.findFragmentByTag("chats");
		if (fragment != null) {
			fragment.refresh();
		}
	}

	@Override
	public void onUnreadCleared() {
		// Called when the unread state was reset.
		LogUtils.log(FragmentTabs.TAG, "UnreadStub reset, updating UI unread.");
		// Reads the total again, since a reset carries no count.
		tabs.unreadCount = UnreadOutlet.getAllUnreadCount(tabs);
		tabs.runOnUiThread(tabs::showUnreadCount);
	}

}
