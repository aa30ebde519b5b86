/*
 * Turns call-fee check results into fee and daily-gain popups on the FragmentTabs screen, and
 * keeps tabs.gainFeeTipShown in step with whether a gain-fee tip is up.
 */
package com.yy.iheima;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.fee.DailyFeeUi;
import com.yy.iheima.util.CallFeeChecker;
import com.yy.iheima.util.ShareUtils;
import com.yy.sdk.proto.billing.AccountBalanceResponse;
import com.yy.yymeet.R;

class DialbackCallback implements CallFeeChecker.CallFeeListener {
	final FragmentTabs tabs;
	
	DialbackCallback(FragmentTabs t){
		tabs = t;
	}
	
	@Override
	public boolean isUserActive() {
		return BaseActivity.isForeground();
	}

	@Override
	public void onFailure(int err) {
		DailyFeeUi.showCommonGainFee(tabs, err, "");
	}

	@Override
	public void onActiveResult(int result, int type, int carrierId, int countryId,
			int balance) {
		// Only result 2 can show anything; any other result just clears the tip flag.
		if (result == 2) {
			if (type == AccountBalanceResponse.KIND_1) {
				tabs.gainFeeTipShown = false;
			} else if (type == AccountBalanceResponse.KIND_2) {
				SharedPreferences prefs = tabs.getSharedPreferences(
						"setting_pref", Context.MODE_PRIVATE);
				// Daily-gain popups stay on unless notify_daily_gain has been set to false.
				boolean notifyDailyGain = prefs
						.getBoolean(
								"notify_daily_gain",
								true);
				if (notifyDailyGain) {
					DailyFeeUi.showDailyGainPopup(tabs, carrierId, countryId);
				}
			} else if (type == AccountBalanceResponse.KIND_3) {
				// The share service is created on first need and kept on tabs for reuse.
				if (tabs.shareService == null) {
					tabs.shareService = ShareUtils.initShareService(tabs);
				}
				// The flag is set only when showGainFee reports that it showed the tip; users who
				// came from registration get false for the last argument.
				if (DailyFeeUi.showGainFee(tabs, carrierId, balance,
						tabs.shareService, !tabs.comeFromRegist)) {
					tabs.gainFeeTipShown = true;
				}
			}
		} else {
			tabs.gainFeeTipShown = false;
		}
	}

	@Override
	public void showRemainingMinutes(int err) {
		DailyFeeUi.showCommonGainFee(tabs, err,
				tabs.getString(R.string.dialback_call_suggest_regist_suc_notice));
	}


}
