/*
 * Acts as the cancel button of the no-network prompt; it closes only the prompt it was built with.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

final class DismissDialogListener implements View.OnClickListener {
	final DialogButtonIds dialog;

	DismissDialogListener(DialogButtonIds dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}

}
