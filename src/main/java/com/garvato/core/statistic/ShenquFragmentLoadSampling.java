/*
 * Times the Shenqu tab load. begin() resets the duration, starts the timer and registers for
 * connectivity changes. end() reports the stopped time as "dur" and unregisters, but only while
 * the sample is running.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.BaseSampling;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

public class ShenquFragmentLoadSampling extends BaseSampling implements IConnectivityClient {

	@Expose@SerializedName("dur")
	private long duration;
	
	@Override
	protected String getEventName() {
		return "shenquTab_load";
	}

	public void begin() {
		duration = 0;
		start();
		CoreManager.addClient(this);
	}
	
	public void end() {
		if (isRunning()) {
			duration = stop();
			report();
			CoreManager.removeClient(this);
		}
	}
	
	@Override
	public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
		if (isRunning()) {
			// Stops without reporting or unregistering, so end() reports only if isRunning() still
			// holds afterwards.
			stop();
		}
	}

}
