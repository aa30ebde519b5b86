/*
 * Consumes every touch on the view it is attached to. Returning true stops the view's own touch
 * handling, so taps and scrolls on that view do nothing.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class CallLogSearchTouchListener implements View.OnTouchListener {

    final CalllogSearchActivity activity;

    CallLogSearchTouchListener(CalllogSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
