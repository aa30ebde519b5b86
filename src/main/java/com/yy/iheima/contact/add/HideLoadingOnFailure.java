/*
 * Posted by the adapter when a friend request fails; it hides the loading indicator if the adapter
 * still has a context.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.BaseActivity;

class HideLoadingOnFailure implements Runnable {

	final SearchResultAdapter adapter;
	
	HideLoadingOnFailure(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    public void run() {
            if (adapter.context != null) {
                    ((BaseActivity) adapter.context).hideLoading();
            }
    }
}
