/*
 * Retry button handler for a message dialog. It dismisses the dialog and then calls the rebind
 * activity's verifyPin with the byte value 1.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.widget.dialog.MessageDialogBuilder;

class DialogRetryClickListener implements 	View.OnClickListener{

	final RebindPhoneBySmsActivity activity;
	final MessageDialogBuilder dialog;
	
	DialogRetryClickListener(RebindPhoneBySmsActivity activity, MessageDialogBuilder dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.verifyPin((byte) 1);
	}

}
