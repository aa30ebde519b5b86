/*
 * Replays a service-destroy instant on the handler thread as event 1, which reads no parameter, so
 * 0 is passed.
 */
package sg.bigo.drarimex.sdk.stat;

class ServiceDestroyTask implements Runnable {
	final StatManager manager;
	final long rtcTime;
	final long clockTime;
	ServiceDestroyTask(StatManager sm, long rtcTimeToPass, long clockTimeToPass) {
		this.manager = sm;
		this.rtcTime = rtcTimeToPass;
		this.clockTime = clockTimeToPass;
	}
	public void run() {
		this.manager.handleEvent(1, this.rtcTime,
				this.clockTime, 0);
	}
}
