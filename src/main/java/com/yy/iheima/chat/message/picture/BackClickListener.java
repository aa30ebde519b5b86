/*
 * Handles the back button by popping one fragment back stack entry when there is one, and
 * otherwise finishing the hosting activity.
 */
package com.yy.iheima.chat.message.picture;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AllPicFragment fragment;

	BackClickListener(final AllPicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getFragmentManager().getBackStackEntryCount() > 0) {
			fragment.getFragmentManager().popBackStack();
		} else {
			fragment.getActivity().finish();
		}
	}
}
