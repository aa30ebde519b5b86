/*
 * Runs on the common handler after a successful built-in phone fetch: it saves the callback's
 * fetch time as the last fetch time, then passes the phone list and result code to
 * OfficialLineSync.
 */
package com.yy.iheima.fgservice;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.OfficialLineSync;

import java.util.List;

class BuiltinPhonesTask implements Runnable {
	final BuiltinPhonesCallback parent;
	final List phones;
	final int code;
	
	BuiltinPhonesTask(BuiltinPhonesCallback c, List l, int cd) {
		parent = c;
		phones = l;
		code = cd;
	}
	@Override
	public void run() {
		AppPreferences.setLastFetchBuiltinPhones(parent.service.context, parent.fetchTime);
		OfficialLineSync.syncOfficialPhones(parent.service.context, phones, code);
		BaseLogger.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.onGetSuccess again");
	}
}
