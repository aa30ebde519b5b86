package com.duowan.mobile.gamecenter.ui.views;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on a full-screen picture closes the picture dialog.
 */
class ImageClickListener implements View.OnClickListener {
	final Dialog dialog;

	ImageClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The whole picture acts as the close button.
		dialog.dismiss();
	}
}
