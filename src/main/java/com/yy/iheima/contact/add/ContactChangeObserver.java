/*
 * Debounces database change notifications for the nonfriend dialog. Each change cancels any
 * pending refresh and re-posts it 600 ms later on the main handler. For example, changes at 0, 200
 * and 400 ms produce one refresh at 1000 ms.
 */
package com.yy.iheima.contact.add;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

class ContactChangeObserver extends ContentObserver {

	final ContactNonfriendDialog dialog;
	
	ContactChangeObserver(ContactNonfriendDialog dialog,Handler handler) {
		super(handler);
		this.dialog = dialog;
	}
	
	@Override
    public void onChange(boolean selfChange) {
        BaseLogger.debug(ContactNonfriendDialog.TAG, "db onChanged");
        ThreadUtil.mainHandler().removeCallbacks(dialog.refreshRunnable);
        ThreadUtil.mainHandler().postDelayed(dialog.refreshRunnable, 600);
    }
	
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        BaseLogger.debug(ContactNonfriendDialog.TAG, "db onChanged uri:" + uri.toString());
        // The Uri variant only logs and delegates, so both callback forms share the same debounce.
        onChange(selfChange);
    }
}
