/*
 * Opens the owning fragment's more dialog when a viewer page is long pressed.
 */
package com.yy.iheima.chat.message.picture;

import android.view.View;

class AdapterLongClickListener implements View.OnLongClickListener {

	final AlbumViewerFragment.ViewerAdapter adapter;

	AdapterLongClickListener(final AlbumViewerFragment.ViewerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.fragment.showMoreDialog();
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
