/*
 * Adds one message to the fragment's static allMessages history. Only while the fragment's
 * isVisible flag is set does it also add to the static displayMessages list the adapter shows.
 * Each list is capped at 50 by dropping its oldest entry.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class FragmentAddMessageRunnable implements Runnable {
	final ChatRoomTimeLineFragment fragment;
	final ChatMessage message;

	FragmentAddMessageRunnable(ChatRoomTimeLineFragment fragment,
                               ChatMessage message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void run() {
		this.fragment.no_msg_tips.setVisibility(View.GONE);
		// Because allMessages is static, every fragment instance shares and appends to the same
		// history.
		ChatRoomTimeLineFragment.allMessages.add(this.message);
		if (ChatRoomTimeLineFragment.allMessages.size() > 50) {
			ChatRoomTimeLineFragment.allMessages.remove(0);
		}
		// While the fragment is not visible, messages reach only allMessages, and the displayed
		// list and adapter stay untouched.
		if (this.fragment.isVisible) {
			ChatRoomTimeLineFragment.displayMessages
					.add(this.message);
			if (ChatRoomTimeLineFragment.displayMessages
					.size() > 50) {
				ChatRoomTimeLineFragment.displayMessages
						.remove(0);
			}
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
