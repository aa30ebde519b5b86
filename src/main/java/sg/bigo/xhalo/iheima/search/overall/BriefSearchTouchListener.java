/*
 * Touch handler for BriefSearchActivity that hides its search bar's keyboard on any touch and
 * consumes the event, so the touched view receives nothing.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class BriefSearchTouchListener implements View.OnTouchListener {
    
    final BriefSearchActivity activity;
    
    BriefSearchTouchListener(BriefSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchBar.hideKeyboard();
        return true;
    }
}
