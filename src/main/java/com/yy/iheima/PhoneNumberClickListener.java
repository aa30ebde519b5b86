/*
 * Button handler for a tabs alert: the positive button opens phone-number binding and hides the
 * alert, and any other clicked view calls tabs.clearAndRelogin.
 */
package com.yy.iheima;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.login.FillPhoneNumberActivity;
import com.yy.yymeet.R;

class PhoneNumberClickListener implements View.OnClickListener {
	final FragmentTabs tabs;

	PhoneNumberClickListener(FragmentTabs t) {
		tabs = t;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			Intent intent = new Intent(tabs, FillPhoneNumberActivity.class);
			intent.putExtra("extra_operation", 3);// jump to bind phone number
			tabs.startActivity(intent);
			tabs.hideCommonAlert();
		} else {
			tabs.clearAndRelogin();
		}
	}
}
