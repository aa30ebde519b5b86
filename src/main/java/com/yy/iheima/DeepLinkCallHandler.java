/*
 * Reports a chat-room login outcome back to the deep-link activity and closes that activity once
 * the result is handled.
 */
package com.yy.iheima;

import com.yy.iheima.chat.call.CallEventListener;

class DeepLinkCallHandler extends CallEventListener {
	final DeepLinkWeihuiActivity activity;
	
	DeepLinkCallHandler(DeepLinkWeihuiActivity a){
		super();
		activity = a;
	}
	
	@Override
	public boolean onLoginChatRoom(byte result, boolean firstFlag, byte secondResult,
			boolean secondFlag, byte thirdResult) {
		// A result of 0 is success, and it is recorded before handleCallResult runs.
		if (result == 0) {
			activity.setCallSucceeded(true);
		}
		boolean ret = activity.handleCallResult(result, firstFlag, secondResult, secondFlag, thirdResult);
		activity.finish();
		return ret;
	}

}
