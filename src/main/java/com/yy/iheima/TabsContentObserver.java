/*
 * Refreshes tabs.toutiaoEntrance, if it exists, on any change this observer is registered for.
 */
package com.yy.iheima;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class TabsContentObserver extends ContentObserver {
	final FragmentTabs tabs;

	TabsContentObserver(FragmentTabs t, Handler h) {
		super(h);
		this.tabs = t;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (tabs.toutiaoEntrance != null) {
			tabs.toutiaoEntrance.refresh();
		}
	}

	/**
	 * The API 16 overload does the same work, so both callback paths refresh.
	 */
	@TargetApi(16)
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if (tabs.toutiaoEntrance != null) {
			tabs.toutiaoEntrance.refresh();
		}
	}
}
