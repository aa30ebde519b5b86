/*
 * On any touch, hides the search bar's soft keyboard and returns true, consuming the event so the
 * view does not handle it.
 */
package com.yy.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class SearchBaseConsumeTouchListener implements View.OnTouchListener {

    final SearchBaseActivity activity;


    SearchBaseConsumeTouchListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchBar.hideSoftInput();
        return true;
    }

}
