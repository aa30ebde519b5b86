/*
 * Cancel button handler for the search bar that finishes the owning search activity, closing the
 * search screen.
 */
package sg.bigo.xhalo.iheima.search.overall;

import sg.bigo.xhalo.iheima.widget.SearchBarView;

class SearchBarBackListener implements SearchBarView.CancelClickListener {
    
    final SearchBaseActivity activity;
    
    SearchBarBackListener(SearchBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancelClicked() {
        activity.finish();
    }
}
