/*
 * Handles a tap in the chat item options dialog by matching the tapped item's text against
 * localized strings, then acting on the chat at the stored list position.
 */
package sg.bigo.xhalo.iheima.chat;

import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;

/**
 * 聊天的选项
 */
class ChatOptionsListener implements ItemOptionsDialog.OptionsCallback {
	final ChatHistoryFragment fragment;
	final int position;
	ChatOptionsListener(ChatHistoryFragment fragment,int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void onItemSelected(int index) {
		// Items are matched by their displayed text rather than by index, so these strings must
		// equal the ones used to build the dialog; null or empty text does nothing.
		String text = fragment.optionsDialog.getItemText(index);
		if (!TextUtils.isEmpty(text)) {
			if (text.equals(fragment.getString(R.string.xhalo_chat_setting_top_content))) {
				// The pin label and the unpin label both call the same toggle, so the chat's
				// current state decides the effect.
				fragment.toggleChatTop(position);
			} else if (text.equals(fragment.getString(R.string.xhalo_chat_setting_top_content_false))) {
				fragment.toggleChatTop(position);
			} else if (text.equals(fragment.getString(R.string.xhalo_delete))) {
				deleteChatHistory();
			}
		}
	}

	private void deleteChatHistory(){
		fragment.deleteItemAtPosition(position);
	}

	@Override
	public void onDismiss() {
		fragment.optionsDialog.dismiss();
	}
}
