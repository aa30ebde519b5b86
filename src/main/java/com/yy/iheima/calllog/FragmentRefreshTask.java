/*
 * Reloads the fragment's call logs through fillCalllogs, so the reload can be scheduled as a task.
 */
package com.yy.iheima.calllog;

class FragmentRefreshTask implements Runnable {
	final CallLogFragment fragment;
	FragmentRefreshTask(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.fillCalllogs();
	}
}
