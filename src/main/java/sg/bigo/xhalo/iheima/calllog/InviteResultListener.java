/*
 * Acts as the result listener of a free call. It posts the delayed callback only when type is 0;
 * the number, the message and other types are ignored.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.toast.ToastCallback;

final class InviteResultListener implements ToastCallback {
	final DelayedCallback callback;

	InviteResultListener(DelayedCallback callback) {
		this.callback = callback;
	}

	@Override
	public void showToast(String number, int type, String errorMsg) {
		if (type == 0) {
			CallLogDialogHelper.postDelayedCallback(callback);
		}
	}
}
