/*
 * Carries the instants captured at service creation onto the handler thread and replays them as
 * event 0, with the foreground probe result as the parameter.
 */
package sg.bigo.drarimex.sdk.stat;

class ServiceCreateTask implements Runnable {
	final StatManager manager;
	final long rtcTime;
	final long clockTime;
	final int networkType;
	ServiceCreateTask(StatManager sm, long rtcTimeToPass, long clockTimeToPass, int networkTypeToPass) {
		this.manager = sm;
		this.rtcTime = rtcTimeToPass;
		this.clockTime = clockTimeToPass;
		this.networkType = networkTypeToPass;
	}
	public void run() {
		this.manager.handleEvent(0, this.rtcTime, this.clockTime,
				this.networkType);
	}
}
