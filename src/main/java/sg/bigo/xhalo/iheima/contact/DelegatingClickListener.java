/*
 * Forwards each click to a wrapped listener, after first asking the group activity to hide its add
 * menu with false.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
	final GroupActivity activity;
	final View.OnClickListener listener;
	DelegatingClickListener(GroupActivity activity, View.OnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	@Override public void onClick(View v) {
		activity.hideAddMenu(false);
		listener.onClick(v);
	}
}
