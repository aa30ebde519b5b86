/*
 * Touch handler for search activities that hides the search bar keyboard and consumes the event,
 * so the touched view gets no touch of its own.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchConsumeListener implements View.OnTouchListener {
    
    final SearchBaseActivity activity;
    
    SearchTouchConsumeListener(SearchBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchBar.hideKeyboard();
        return true;
    }
}
