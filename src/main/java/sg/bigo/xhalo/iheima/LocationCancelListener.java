package sg.bigo.xhalo.iheima;

import android.content.DialogInterface;

import sg.bigo.xhalo.iheima.toast.ToastHelper;

/**
 * Shows the bonus toast when the location prompt is cancelled, then removes itself.
 */
class LocationCancelListener implements DialogInterface.OnCancelListener {
	final FreeCallTimeCallback owner;
	final int freeSeconds;
	final String message;

	LocationCancelListener(FreeCallTimeCallback owner, int freeSeconds, String message) {
		this.owner = owner;
		this.freeSeconds = freeSeconds;
		this.message = message;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.tabs.hideAlertDialog();
		ToastHelper.showBonusToast(owner.tabs, freeSeconds, message);
		// Cleared so a later dialog does not reuse this one-shot listener.
		owner.tabs.setAlertCancelListener((DialogInterface.OnCancelListener) null);
	}
}
