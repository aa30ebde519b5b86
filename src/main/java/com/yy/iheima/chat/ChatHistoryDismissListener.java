/*
 * Resets the fragment's expandImage to the btn_can_expand drawable each time the popup window it
 * is set on is dismissed.
 */
package com.yy.iheima.chat;

import android.widget.PopupWindow;

import com.yy.yymeet.R;

class ChatHistoryDismissListener implements PopupWindow.OnDismissListener{
	final ChatHistoryFragment fragment;
	ChatHistoryDismissListener(ChatHistoryFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDismiss() {
		fragment.expandImage.setImageResource(R.drawable.btn_can_expand);
	}
}
