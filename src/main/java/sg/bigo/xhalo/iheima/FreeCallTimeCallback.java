package sg.bigo.xhalo.iheima;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.toast.ToastHelper;
import sg.bigo.xhalo.iheima.util.location.LocationHelper;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.util.LogUtils;
import sg.bigo.drarimex.sdk.dialback.CallBackActiveListener;
import sg.bigo.drarimex.sdk.proto.reward.BalanceAck;

/**
 * Handles the free call time result, showing the bonus toast at most once an hour, after a
 * location prompt when location is off.
 */
class FreeCallTimeCallback implements CallBackActiveListener {
	final FragmentTabs tabs;

	FreeCallTimeCallback(FragmentTabs tabs) {
		super();
		this.tabs = tabs;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFailed(int errreasor) throws RemoteException {
		// Clears the pending flag so the request can be sent again.
		tabs.freeCallRequestPending = false;
	}

	@Override
	public void onSuccess(int freeCallSeconds, int feeflag) throws RemoteException {
		LogUtils.log("mark", "triggerUserCallBackActive success freeCallSeconds("
				+ freeCallSeconds + ") feeflag(" + feeflag + ") ");

		boolean shouldShowBonus = false;

		// Show the bonus at most once an hour.
		if ((SystemClock.elapsedRealtime() - tabs.lastBonusTime >= 1000 * 60 * 60)
				|| tabs.lastBonusTime == 0) {
			// Set before the flag check, so kindOne and unknown flags still use up the hourly
			// slot.
			tabs.lastBonusTime = SystemClock.elapsedRealtime();
			shouldShowBonus = true;
		}

		if (!shouldShowBonus)
			return;

		// kindOne shows nothing; only kindTwo, kindThree and kindFive show a bonus.
		if (feeflag == BalanceAck.kindOne) {
		} else if (feeflag == BalanceAck.kindTwo
				|| feeflag == BalanceAck.kindThree
				|| feeflag == BalanceAck.kindFive) {

			HiidoSDK.instance()
					.reportEvent(HiidoConstants.uid, "DailySuccessGetCallTime",
							null);

			// kindFive uses the first-login text, the other kinds the daily one.
			String reason = (feeflag == BalanceAck.kindFive ? tabs
					.getString(R.string.xhalo_first_login_gain_gold) : tabs
					.getString(R.string.xhalo_daily_login_gain_gold));

			// With location off the toast waits until the dialog is clicked or cancelled, and both
			// paths show it.
			if (!LocationHelper.instance().isLocationEnabled()) {

				tabs.dailyGainNeedShowAtTop = true;
				tabs.showAlertDialog(
						0,
						R.string.xhalo_open_location_detail,
						R.string.xhalo_open_location_positive_btn,
						R.string.xhalo_cancel,
						new LocationSettingsClickListener(this, freeCallSeconds, reason));

				tabs.setAlertCancelListener(new LocationCancelListener(this, freeCallSeconds, reason));
			} else {
				ToastHelper.showBonusToast(tabs, freeCallSeconds, reason);
			}
		}
	}
}
