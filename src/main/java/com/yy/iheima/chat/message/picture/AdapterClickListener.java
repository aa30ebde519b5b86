/*
 * Forwards a click on a viewer page to the adapter's owning fragment, which toggles its top bar.
 */
package com.yy.iheima.chat.message.picture;

import android.view.View;

class AdapterClickListener implements View.OnClickListener {

	final AlbumViewerFragment.ViewerAdapter adapter;

	AdapterClickListener(final AlbumViewerFragment.ViewerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.toggleTopBar();
	}
}
