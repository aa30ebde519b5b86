package com.yy.iheima.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for the SMS-sent broadcast. It only logs the intent in URI form and takes no further
 * action.
 */
public class SmsSentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("receiver", "SmsSentReceiver  onReceive = " + intent.toUri(0));
	}
}
