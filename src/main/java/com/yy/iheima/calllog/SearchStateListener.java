package com.yy.iheima.calllog;

import com.yy.iheima.search.overall.SearchBarController;

/**
 * Opening the search page hides the keypad, so the two do not overlap.
 */
class SearchStateListener implements SearchBarController.SearchStateListener {
    final CallLogFragment fragment;

    SearchStateListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenSearch() {
        // The check avoids hiding a keypad that is already away; the other search states need no
        // keypad change.
        if (fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        }
    }

    @Override
    public void onShowSearch() {
    }

    @Override
    public void onRestoreSearch() {
    }

    @Override
    public void onHideSearch() {
    }
}
