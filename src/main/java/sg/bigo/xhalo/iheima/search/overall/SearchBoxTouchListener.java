/*
 * Starts the search flow when the disabled search box is touched: the top bar slides away with
 * animation and the search bar cover slides in.
 */
package sg.bigo.xhalo.iheima.search.overall;

import sg.bigo.xhalo.iheima.widget.SearchBarView;

class SearchBoxTouchListener implements SearchBarView.OnSearchBoxTouchListener {
    
    final SearchTopBarController controller;
    
    SearchBoxTouchListener(SearchTopBarController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onSearchBoxTouch() {
        controller.hideTopBar(true);
        controller.topBar.getSearchBarView().slideInCover(true);
    }
}
