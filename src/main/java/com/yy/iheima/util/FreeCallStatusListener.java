/*
 * Result listener for an in-app free call, created by CallUtil.getCallStatusListener. A result is
 * handled only while this object is CallUtil.currentListener and the activity is still alive. It
 * first clears lastCallInfo, then either ends the attempt through CallUtil.endFreeCall or first
 * passes it to CallUtil.tryFreeCallAndFinish.
 */
package com.yy.iheima.util;

import android.app.Activity;

import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.vip.VipUtils;
import com.yy.iheima.sharepreference.AppPreferences;

import com.yy.sdk.util.BaseLogger;
import java.lang.ref.WeakReference;

final class FreeCallStatusListener implements ResultCallback {
	final WeakReference activityRef;
	final int uid;
	final String phone;
	final String alias;
	final boolean allowSystemCall;
	final boolean showResult;
	final ResultCallback callback;
	final boolean forceCall;
	final boolean allowFreeCall;

	FreeCallStatusListener(WeakReference activityRef, int uid, String phone, String alias, boolean allowSystemCall, boolean showResult, ResultCallback callback, boolean forceCall, boolean canSuggestVip) {
		this.activityRef = activityRef;
		this.uid = uid;
		this.phone = phone;
		this.alias = alias;
		this.allowSystemCall = allowSystemCall;
		this.showResult = showResult;
		this.callback = callback;

		this.forceCall = forceCall;
		this.allowFreeCall = canSuggestVip;
	}

	@Override
	public void onResult(String phone, int status, String errorMessage, boolean byLine) {
		BaseLogger.info("P2pCallActivity", "freeCall onPhoneCallStatus(" + phone + ") status(" + status + ") line("
				+ byLine + ")");
		if (this == CallUtil.currentListener) {
			// Clearing it lets the same call be requested again without being treated as a repeat.
			CallUtil.lastCallInfo = null;
			Activity activity = (Activity) activityRef.get();
			// When the activity has been collected, nothing is shown and callback is not told of
			// the result.
			if (activity == null) {
				// EMPTY
			} else if (status == 0) {
				CallUtil.endFreeCall(activity, uid, this.phone, alias, status, errorMessage, byLine, allowSystemCall,
						showResult, callback, forceCall);
			} else if (status == -2
					|| status == -11
					|| status == -3
					|| status == -4
					|| status == -5
					|| -20 == status
					|| -18 == status
					/* SIM卡未插入 */
					|| -6 == status
					|| -8 == status
					|| -9 == status
					|| -10 == status) {
				CallUtil.endFreeCall(activity, uid, this.phone, alias, status, errorMessage, byLine, allowSystemCall,
						showResult, callback, forceCall);
			} else if (CallUtils.isVipUser2() && status != -19
					&& (CallUtils.getMonthLeft() <= 0 || status != -17)) {
				CallUtil.endFreeCall(activity, uid, this.phone, alias, status, errorMessage, byLine, allowSystemCall, showResult, callback, forceCall);
			} else {
				boolean balanceNotEnough = status == -19;
				boolean isLineFeeEnabled = AppPreferences.isVipPriorityLineFeeEnabled(activity);
				int minuteRemained = VipUtils.getRemainingMinutes();
				// Example: a VIP user gets -17 with getMonthLeft 5, allowFreeCall false, line fee
				// enabled and 10 minutes remaining; the line-fee term is true, so the attempt ends
				// without tryFreeCallAndFinish. A -19 result always goes on to
				// tryFreeCallAndFinish.
				boolean noHandleNow = CallUtils.isVipUser2() && !balanceNotEnough && (allowFreeCall || (isLineFeeEnabled && minuteRemained > 0) || CallUtils.getMonthLeft() <= 0);
				if (noHandleNow) {
					CallUtil.endFreeCall(activity, uid, this.phone, alias, status, errorMessage, byLine, allowSystemCall, showResult, callback, forceCall);
				} else {
					boolean goSystem = false;
					try {
						// balanceNotEnough and byLine become its onlySystem and showPrefSetting
						// arguments; the incoming phone is passed rather than the stored one.
						boolean finished = CallUtil.tryFreeCallAndFinish(activity, balanceNotEnough, byLine,
								this.uid, phone, forceCall);
						if (callback != null) {
							callback.onResult(this.phone, status, errorMessage, byLine);
						}
						goSystem = finished;
					} catch (Exception e) {
						// IGNORE
					}
					// endFreeCall runs when tryFreeCallAndFinish returns false or throws.
					if (!goSystem) {
						CallUtil.endFreeCall(activity, uid, this.phone, alias, status, errorMessage, byLine, allowSystemCall, showResult, callback, forceCall);
					}
				}
			}
		}
	}
}
