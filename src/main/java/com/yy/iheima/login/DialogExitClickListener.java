/*
 * Closes a message dialog and then finishes RebindPhoneBySmsActivity. Choosing this button leaves
 * both the dialog and the screen.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.widget.dialog.MessageDialogBuilder;

class DialogExitClickListener implements View.OnClickListener {

	final RebindPhoneBySmsActivity activity;
	final MessageDialogBuilder dialog;

	DialogExitClickListener(RebindPhoneBySmsActivity activity,
			MessageDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();

	}

}
