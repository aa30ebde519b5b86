package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

/**
 * On a user flag change, refreshes the search results after 500 ms.
 */
class SearchRefreshCallback extends ChatCallListenerAdapter {
	final SearchActivity.SearchFragment fragment;

	SearchRefreshCallback(SearchActivity.SearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onUserFlagChanged(long weiHuiId, byte flag) {
		// Each change posts its own refresh; nothing merges close repeats.
		fragment.handler.postDelayed(new RefreshSearchRunnable(this), 500);
	}

}
