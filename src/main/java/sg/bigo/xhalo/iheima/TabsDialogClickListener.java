package sg.bigo.xhalo.iheima;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Any button hides the dialog; only the positive one confirms.
 */
class TabsDialogClickListener implements View.OnClickListener {
	final FragmentTabs tabs;

	TabsDialogClickListener(FragmentTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == DialogButtonIds.positiveId) {
			tabs.onAlertConfirmed();
		}
		tabs.hideAlertDialog();
	}
}
