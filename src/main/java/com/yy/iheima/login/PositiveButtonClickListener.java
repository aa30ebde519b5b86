/*
 * Alert button handler for the rebind activity. The positive button also finishes the activity,
 * and every button hides the common alert.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.yymeet.R;

class PositiveButtonClickListener implements View.OnClickListener {

	final RebindPhoneBySmsActivity activity;

	PositiveButtonClickListener(RebindPhoneBySmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			activity.finish();
		}
		activity.hideCommonAlert();
	}

}
