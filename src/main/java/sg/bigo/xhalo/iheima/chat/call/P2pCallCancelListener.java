/*
 * Finishes the P2P call activity whenever the dialog this listener is set on gets cancelled.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.DialogInterface;

class P2pCallCancelListener implements DialogInterface.OnCancelListener {

	final P2pCallActivity activity;

	P2pCallCancelListener(P2pCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

	
}
