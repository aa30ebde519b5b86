/*
 * Handles the top bar's back click by removing the pending progress tick from the activity's
 * handler, then finishing the activity.
 */
package com.yy.iheima.diagnostic;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final DiagnosticActivity activity;
	
	BackClickListener(DiagnosticActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.mainHandler.removeCallbacks(activity.progressTask);
		activity.finish();
	}
}
