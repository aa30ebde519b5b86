package com.yy.iheima.recruit;

import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.login.SearchResult;

/**
 * A hit of the location search: a city with several areas opens in the list, anything else is
 * picked.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final RecruitLocationSelectActivity activity;

    SearchItemClickListener(RecruitLocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's own adapter at the tapped position.
        Object item = parent.getAdapter().getItem(position);
        // Any row that is not a SearchResult does nothing.
        if (item instanceof SearchResult) {
            activity.handleSearchResult((SearchResult) item);
        }
    }
}
