/*
 * Merges a non-null query reply into the loader's result map and then reports the map with its
 * rankings; a failed merge is printed, and the callback still runs.
 */
package sg.bigo.xhalo.iheima.family;

import java.util.Map;

class PutResultRunnable implements Runnable {
	final GroupInfoLoadCallback owner;
	final Map map;
	PutResultRunnable(GroupInfoLoadCallback callback, Map result) {
		owner = callback;
		map = result;
	}
	
	@Override
	public void run() {
		if (map != null) {
			try {
				owner.result.putAll(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		owner.callback.onLoaded(owner.result, owner.rankings);
	}
}
