/*
 * Records on the group setting activity that the chat history was cleared by setting its
 * clearChatHistory flag; nothing else happens here.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.widget.ClearChatHistoryFragment;

class GroupSettingClearHistoryListener implements ClearChatHistoryFragment.OnClearListener {

	final GroupSettingActivity activity;
	
	GroupSettingClearHistoryListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClear() {
		activity.clearChatHistory = true;
	}

}
