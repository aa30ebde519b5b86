/*
 * Reacts to the message-insert broadcast by refreshing follow data through FollowHelper for the
 * current uid and then announcing an unread-count update; other actions are ignored.
 */
package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.util.FollowHelper;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class CommunityEventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.yy.yymeet.action.NOTIFY_KANKAN_IM_MSG_INSERT".equals(intent.getAction())) {
			try {
				// If getUid throws, neither the refresh nor the broadcast happens.
				FollowHelper.refresh(MyApplication.getContext(), YYServiceHelper.getUid(), true);
				context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE"));
			} catch (YYServiceUnboundException e) {
				// skip
			}
		}
	}
}
