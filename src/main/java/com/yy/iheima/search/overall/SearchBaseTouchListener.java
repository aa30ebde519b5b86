/*
 * On any touch, hides the search bar's soft keyboard but returns false, so the touched view still
 * handles the event.
 */
package com.yy.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class SearchBaseTouchListener implements View.OnTouchListener {

    final SearchBaseActivity activity;


    SearchBaseTouchListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchBar.hideSoftInput();
        return false;
    }
}
