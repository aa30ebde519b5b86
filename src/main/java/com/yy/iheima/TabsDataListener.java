/*
 * Reacts to VipRedTipHelper toggles for FragmentTabs. A plain toggle shows or hides the profile
 * mark through the UI handler. A toggle with a count updates the chats badge and, when stopping,
 * also reloads chat history and contact headers.
 */
package com.yy.iheima;

import android.support.v4.app.Fragment;

import com.yy.iheima.chat.ChatHistoryFragment;
import com.yy.iheima.contact.ContactFragment;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.util.VipRedTipHelper;
import com.yy.sdk.outlet.UnreadOutlet;

class TabsDataListener implements VipRedTipHelper.ToggleListener {
	final FragmentTabs tabs;
	
	TabsDataListener(FragmentTabs f){
		tabs = f;
	}
	
	@Override
	public void onToggle(boolean start) {
		tabs.uiHandler.post(new ProgressVisibilityTask(this, start));

	}

	@Override
	public void onToggleWithCode(final boolean start, final int count) {
		if (start) {
			tabs.unreadMsgCount = ChatMsgManager.getInstance().getAllNotifyOnUnread();
			// A negative value from ChatMsgManager falls back to the total from UnreadOutlet.
			if (tabs.unreadMsgCount < 0) {
				tabs.unreadMsgCount = UnreadOutlet.getChatAllUnread(tabs);
			}
			tabs.updateChatsBadge();
		} else {
			tabs.unreadMsgCount = count;
			tabs.updateChatsBadge();
			ChatHistoryFragment fBy = (ChatHistoryFragment)tabs.getSupportFragmentManager()
					.findFragmentByTag("chats");
			if (fBy != null) {
				fBy.reload();
			}
			tabs.updateUnreadBadges(false, true);
			Fragment f = tabs.getSupportFragmentManager().findFragmentByTag("contacts");
			// instanceof also covers a missing fragment, because null is never an instance.
			if (f instanceof ContactFragment) {
				((ContactFragment)f).updateHeaderCounts(false, true);
			}
		}
	}

}
