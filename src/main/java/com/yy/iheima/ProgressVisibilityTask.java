/*
 * Shows or hides tabs.profileMarkView according to the flag it was built with, at the time the
 * handler it was posted to runs it.
 */
package com.yy.iheima;

import android.view.View;

class ProgressVisibilityTask implements Runnable {
	final boolean visible;
	final TabsDataListener outer;
	
	ProgressVisibilityTask (TabsDataListener o, boolean v){
		outer = o;
		visible = v;
	}
	
	@Override
	public void run() {
		outer.tabs.profileMarkView.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}

}
