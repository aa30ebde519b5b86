/*
 * Heartbeat loop for PptPlayFragment: while the fragment has an activity, it calls
 * PptRemoteHelper.unbindPpt with the control id and reposts itself 2000 ms later, so detaching
 * ends the loop.
 */
package com.yy.iheima.ppt;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.PptRemoteHelper;

class HeartbeatTask implements Runnable {
	final PptPlayFragment fragment;

	HeartbeatTask(PptPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			try {
				PptRemoteHelper.unbindPpt(fragment.pptCtrlId);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			fragment.handler.postDelayed(fragment.heartbeatTask, 2000L);
		}
	}
}
