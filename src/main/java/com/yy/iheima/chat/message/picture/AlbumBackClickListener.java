package com.yy.iheima.chat.message.picture;

import android.view.View;

/**
 * Pops the fragment back stack of the album fragment when clicked.
 */
class AlbumBackClickListener implements View.OnClickListener {
	/**
	 * Each click pops one entry of the back stack, and a click with an empty back stack pops
	 * nothing.
	 */
	final AlbumFragment fragment;
	AlbumBackClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// Relies on the fragment still being attached; getFragmentManager() returns null once it
		// is detached.
		fragment.getFragmentManager().popBackStack();
	}
}
