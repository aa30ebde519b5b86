/*
 * Gates touches with the choose activity's dataLoaded flag. The first finger down finds the flag
 * false, lets the event through and sets the flag. Any further down before a release finds it true
 * and consumes the event. Moves and other actions are never consumed.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class ChooseTouchListener implements View.OnTouchListener {
    final GroupMemberChooseActivity activity;
    ChooseTouchListener(GroupMemberChooseActivity grp) {
        activity = grp;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                ret = activity.dataLoaded;
                if (!activity.dataLoaded) {
                    activity.dataLoaded=true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // An up, pointer up or cancel clears the flag, so the next down is let through
                // again.
                if (activity.dataLoaded) {
                    activity.dataLoaded=false;
                }
                break;
            }
        }
        
        return ret;
    }
}
