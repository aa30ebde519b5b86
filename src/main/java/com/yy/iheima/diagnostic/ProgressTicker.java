/*
 * Each run adds 5 to the activity's progress bar and reposts itself after 3 seconds. Once the sum
 * reaches 100, it clamps the bar to 100, shows the final tips and stops reposting.
 */
package com.yy.iheima.diagnostic;

import com.yy.yymeet.R;

class ProgressTicker implements Runnable {
	
	final DiagnosticActivity activity;

	ProgressTicker(DiagnosticActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int progress = activity.progressBar.getProgress() + 5;
		if (progress >= 100) {
			activity.progressBar.setProgress(100);
			activity.tipTextA.setText(R.string.diagnostic_tipa_3);
			activity.tipTextB.setText(R.string.diagnostic_tipb_3);
			activity.tipTextC.setText(R.string.diagnostic_tipc_3);
		} else {
			activity.progressBar.setProgress(progress);
			activity.mainHandler.postDelayed(this, 3000);
		}
	}

}
