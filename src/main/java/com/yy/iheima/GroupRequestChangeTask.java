/*
 * On a group-request change, builds a summary YYMessage through GroupRequestUtils from the
 * application context and adds it to the shared ChatMsgManager instance.
 */
package com.yy.iheima;

import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.util.BaseLogger;

class GroupRequestChangeTask implements Runnable{
	final FragmentTabs tabs;
	
	GroupRequestChangeTask(FragmentTabs tt){
		tabs = tt;
	}
	
	@Override
	public void run() {
		BaseLogger.debug("GroupNewFeatureShakeHands", "fragmenttabs ...OnGroupRequestChange");
		YYMessage sms = GroupRequestUtils.buildSummaryMessage(tabs.getApplicationContext());
		ChatMsgManager.getInstance().addMsg(sms);
	}

}
