package com.yy.mobile.ui.search;

import android.view.View;

import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * A tap on a channel found by the search enters that channel.
 */
class SearchResultItemClickListener implements View.OnClickListener {
    /**
     * The from tag sent with every channel entry made from the search results.
     */
    static final String FROM_SEARCH = "13000";

    private final SearchResultActivity.SearchResultAdapter adapter;
    private final long topSid;
    private final long subSid;

    SearchResultItemClickListener(SearchResultActivity.SearchResultAdapter adapter, long topSid, long subSid) {
        this.adapter = adapter;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public void onClick(View v) {
        // The ids are fixed when the listener is made, so a reused row needs a new listener to
        // enter a different channel.
        NavigationUtils.toChannel(v.getContext(), topSid, subSid, FROM_SEARCH);
    }
}
