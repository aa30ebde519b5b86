package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.search.overall.SearchTopBarController;

class SearchOverallListener implements SearchTopBarController.SearchStateListener {
    final CallLogFragment fragment;

    SearchOverallListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopBarShowing() {
    }

    @Override
    public void onTopBarHiding() {
    }

    /**
     * The keypad is hidden when search opens, so the two do not overlap. The other callbacks do
     * nothing.
     */
    @Override
    public void onSearchOpened() {
        if (fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        }
    }

    @Override
    public void onLayoutRestored() {
    }
}
