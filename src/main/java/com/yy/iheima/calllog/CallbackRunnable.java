/*
 * Wraps a dialog callback's onFinished call in a Runnable, so completion can be scheduled as a
 * task.
 */
package com.yy.iheima.calllog;

final class CallbackRunnable implements Runnable {
	final CallLogDialogHelper.DialogCallback action;

	CallbackRunnable(CallLogDialogHelper.DialogCallback action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.onFinished();
	}
}
