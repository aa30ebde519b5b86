package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import sg.bigo.xhalo.iheima.toast.ToastHelper;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Location prompt button handler: the positive button opens location settings, and every button
 * shows the bonus toast.
 */
class LocationSettingsClickListener implements View.OnClickListener {
	final FreeCallTimeCallback owner;
	final int freeSeconds;
	final String message;

	LocationSettingsClickListener(FreeCallTimeCallback owner, int freeSeconds, String message) {
		this.owner = owner;
		this.freeSeconds = freeSeconds;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == DialogButtonIds.positiveId) {
			owner.tabs.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
		owner.tabs.hideAlertDialog();
		// Runs after either button, so the bonus is never lost by declining.
		ToastHelper.showBonusToast(owner.tabs, freeSeconds, message);
	}
}
