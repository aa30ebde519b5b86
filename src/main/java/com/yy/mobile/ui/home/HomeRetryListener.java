package com.yy.mobile.ui.home;

/**
 * The retry line under the home list (a page failed): loads the list again.
 */
class HomeRetryListener extends LoadClickListener {

    /**
     * Same reload as LoadClickListener, network check included; only the type differs.
     */
    HomeRetryListener(HomeFragment fragment) {
        super(fragment);
    }
}
