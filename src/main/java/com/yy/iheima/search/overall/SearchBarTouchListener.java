/*
 * When the search box is touched, starts the animated expand and slides the bar's cover in, the
 * reverse of ShowSearchRunnable's slideCoverOut.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.widget.SearchBarView;

class SearchBarTouchListener implements SearchBarView.SearchBoxTouchListener {

    final SearchBarController controller;

    SearchBarTouchListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onSearchBoxTouched() {
        controller.expandMainBar(true);
        // Runs even when expandMainBar returned early, for example during a transition.
        controller.topBar.getSearchBarView().slideCoverIn(true);
    }

}
