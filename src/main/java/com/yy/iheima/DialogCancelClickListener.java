/*
 * Marks the SIM as ignored through tabs.saveIgnoredSim, then dismisses the dialog this listener
 * belongs to.
 */
package com.yy.iheima;

import android.view.View;

import com.yy.iheima.widget.dialog.MessageDialogBuilder;

class DialogCancelClickListener implements View.OnClickListener {
	final FragmentTabs tabs;
	final MessageDialogBuilder dialog;

	DialogCancelClickListener(FragmentTabs t, MessageDialogBuilder d) {
		tabs = t;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		tabs.saveIgnoredSim();
		dialog.dismiss();
	}
}
