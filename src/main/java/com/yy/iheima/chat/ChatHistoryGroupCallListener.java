/*
 * Group call listener for a ChatHistoryFragment that logs every call state change and refreshes
 * the fragment's adapter only when the state becomes GROUP_CALL_IN_ROOM or GROUP_CALL_ST_END;
 * other states are only logged.
 */
package com.yy.iheima.chat;

import com.yy.iheima.chat.call.GroupCallEventStub;
import com.yy.sdk.util.LogUtil;
import com.yy.sdk.outlet.GroupCall;

class ChatHistoryGroupCallListener extends GroupCallEventStub {
	
	final ChatHistoryFragment fragment;
	ChatHistoryGroupCallListener(ChatHistoryFragment fragment){
		super();
		this.fragment = fragment;
	}
	@Override
	public void onGroupCallStateChanged(GroupCall.GroupCallState state) {
		LogUtil.verbose("ChatHistory", "onGroupCallStateChange state = " + state);
		if(state == GroupCall.GroupCallState.GROUP_CALL_IN_ROOM || state == GroupCall.GroupCallState.GROUP_CALL_ST_END){
			fragment.adapter.refresh();
		}
	}
}
