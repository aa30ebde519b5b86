/*
 * Saves the info-setting activity's settings through its settingManager whenever the attached view
 * is clicked.
 */
package sg.bigo.xhalo.iheima.family;

import android.view.View;

class FamilyInfoSettingClickListener implements View.OnClickListener {
	final FamilyInfoSettingActivity activity;
	
	FamilyInfoSettingClickListener(FamilyInfoSettingActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.settingManager.saveSettings();
	}
}
