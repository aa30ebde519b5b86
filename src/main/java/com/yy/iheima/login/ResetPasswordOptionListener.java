/*
 * Carries out the reset-password choice made in a dialog. The email option opens
 * ResetPwByEmailActivity. The phone option saves the current phone number and a country ISO code
 * into the "app_status" preferences, then opens FillPhoneNumberActivity with operation 2. The
 * dialog is dismissed after either choice or any other view.
 */
package com.yy.iheima.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.DensityUtil;

/**
 * A on click listener for reset password options. When user choose an option, this
 * listener will dimiss the {@link AlertDialog} and act accordingly.
 * 
 */
class ResetPasswordOptionListener implements View.OnClickListener {

	final TextView emailOption;
	final TextView phoneOption;
	final AlertDialog dialog;
	final LoginByAllActivity activity;

	ResetPasswordOptionListener(LoginByAllActivity activity, TextView emailOption,
			TextView phoneOption, AlertDialog dialog) {
		this.activity = activity;
		this.emailOption = emailOption;
		this.phoneOption = phoneOption;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == emailOption) {
			Intent intent = new Intent(activity, ResetPwByEmailActivity.class);
			activity.startActivity(intent);
		} else if (v == phoneOption) {

			// Both values go into one editor and are written together by the commit below; an
			// unbound service leaves "phoneno" unwritten.
			SharedPreferences.Editor et = activity.getSharedPreferences("app_status", Activity.MODE_PRIVATE).edit();
			try {
				String phone = ConfigOutlet.getPhoneNumber();
				et.putString("phoneno", phone);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			Pair<String,String> res = null;
			try {
				// getPhoneNumber is called again here; if it fails, res stays null and the default
				// ISO is used.
				res = PhoneNumUtil.parsePhoneNumber(activity.getApplicationContext(), ConfigOutlet.getPhoneNumber());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
            String co = null;
            if (res != null && !TextUtils.isEmpty(res.first)) {
                try {
                    // Skips past the first "+", e.g. "+44" looks up 44; with no "+", indexOf gives
                    // -1 and the whole string is parsed. A non-numeric value is caught and leaves
                    // co null.
                    co = PhoneNumUtil.getIsoByCountryCode(Integer.valueOf(res.first.substring(res.first.indexOf("+") + 1)));
                } catch (NumberFormatException e) {}
                
            }
			
			// A null or empty ISO from the lookup falls back to the device default.
			if (TextUtils.isEmpty(co)) {
				et.putString("country_iso_code", DensityUtil.getDefaultCountryIso(activity));
			} else {
				et.putString("country_iso_code", co);
			}
			// commit writes synchronously, so the values are stored before FillPhoneNumberActivity
			// starts.
			et.commit();
			Intent intent = new Intent(activity, FillPhoneNumberActivity.class);
			intent.putExtra("extra_operation", 2);
			activity.startActivity(intent);
		}
		dialog.dismiss();
	}
}
