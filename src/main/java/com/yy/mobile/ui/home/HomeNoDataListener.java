package com.yy.mobile.ui.home;

/**
 * The "nothing here" line under the home list: tapping it loads the list again.
 */
class HomeNoDataListener extends LoadClickListener {

    /**
     * Behaves exactly as LoadClickListener: the first page is loaded again only when the network
     * is up.
     */
    HomeNoDataListener(HomeFragment fragment) {
        super(fragment);
    }
}
