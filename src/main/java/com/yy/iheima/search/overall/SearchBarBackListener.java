/*
 * Finishes the search activity when the search bar's cancel control is clicked.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.widget.SearchBarView;

class SearchBarBackListener implements SearchBarView.CancelClickListener {

    final SearchBaseActivity activity;

    SearchBarBackListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        activity.finish();
    }
}
