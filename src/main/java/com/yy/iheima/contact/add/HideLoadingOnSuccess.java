/*
 * Success counterpart posted by the adapter; it hides the activity's loading indicator when the
 * context is non-null.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.BaseActivity;

class HideLoadingOnSuccess implements Runnable {

	final SearchResultAdapter adapter;
	
	HideLoadingOnSuccess(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
public void run() {
        if (adapter.context != null)
                ((BaseActivity) adapter.context).hideLoading();
}
}
