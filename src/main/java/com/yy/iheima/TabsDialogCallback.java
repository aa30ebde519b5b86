/*
 * For PopupChecker, builds a ContactNonfriendDialog and calls scheduleRefresh only when
 * tabs.shouldShowPopup allows it, and reports whether it did.
 */
package com.yy.iheima;

import com.yy.iheima.contact.add.ContactNonfriendDialog;
import com.yy.iheima.util.PopupChecker;
import com.yy.yymeet.R;

class TabsDialogCallback implements PopupChecker.Callback{
	final FragmentTabs tabs;
	
	TabsDialogCallback(FragmentTabs b){
		tabs = b;
	}
	
	@Override
	public boolean tryShowPopup() {
		boolean shown = tabs.shouldShowPopup();
		if (shown) {
			new ContactNonfriendDialog(tabs, R.style.AlertDialog).scheduleRefresh();
		}
		return shown;
	}

}
