/*
 * Click handler for a Youmi dialog. When the dialog reports agreement, it sets the user flag
 * show_youmi_entrance_dialog to false. Either way it then clears the Youmi cache through
 * SettingFragment and dismisses the dialog.
 */
package com.yy.iheima.widget.keypad;

import android.view.View;

import com.yy.iheima.settings.SettingFragment;
import com.yy.iheima.settings.SettingFragment.YoumiAlertDialog;
import com.yy.iheima.sharepreference.SharePreferenceUtils;

class YoumiEntryClickListener implements View.OnClickListener {
	final T9PanelView panel;
	final YoumiAlertDialog dialog;

	YoumiEntryClickListener(T9PanelView panelView, YoumiAlertDialog dlg) {
		panel = panelView;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isAgreed()) {
			SharePreferenceUtils.setUserInfoBoolean(panel.context,
					"show_youmi_entrance_dialog", false);
		}
		SettingFragment.clearYoumiCache(panel.context);
		dialog.dismiss();
	}

}
