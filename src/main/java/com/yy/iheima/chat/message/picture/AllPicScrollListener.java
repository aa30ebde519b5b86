/*
 * Pauses the shared image loader while the list is being dragged or flung and resumes it when
 * scrolling stops, so images load while the list is still. onScroll is left empty because only
 * changes of scroll state matter here.
 */
package com.yy.iheima.chat.message.picture;

import android.widget.AbsListView;

import com.yy.iheima.image.ImageLoader;

class AllPicScrollListener implements AbsListView.OnScrollListener {

	final AllPicFragment fragment;

	AllPicScrollListener(final AllPicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The loader is looked up with the application context on every state change rather
			// than being held in a field.
			ImageLoader.getInstance(fragment.getActivity().getApplicationContext()).resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance(fragment.getActivity().getApplicationContext()).pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance(fragment.getActivity().getApplicationContext()).pause();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
