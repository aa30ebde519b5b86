package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * A tap on a screenshot opens the screenshots full screen at that one.
 */
class ImageClickListener implements View.OnClickListener {
	final GameDetailFragment fragment;
	/**
	 * Position of the tapped screenshot, where showIntroDialog starts.
	 */
	final int index;

	ImageClickListener(GameDetailFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		fragment.showIntroDialog(index);
	}
}
