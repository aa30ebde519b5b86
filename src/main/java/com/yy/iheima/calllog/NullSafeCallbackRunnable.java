/*
 * Calls onDelayed on its callback when run and does nothing if the callback is null, so callers
 * may pass null.
 */
package com.yy.iheima.calllog;

final class NullSafeCallbackRunnable implements Runnable {
	final CallLogDialogHelper.DelayedCallback callback;

	NullSafeCallbackRunnable(CallLogDialogHelper.DelayedCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onDelayed();
		}
	}
}
