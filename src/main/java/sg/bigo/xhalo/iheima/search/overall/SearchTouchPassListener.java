/*
 * Hides the search activity's keyboard on every touch of the view, then returns false so the view
 * still handles the touch normally.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchPassListener implements View.OnTouchListener {
    
    final SearchBaseActivity activity;
    
    SearchTouchPassListener(SearchBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchBar.hideKeyboard();
        return false;
    }
}
