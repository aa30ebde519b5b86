package sg.bigo.xhalo.iheima.chat.settings;

import android.view.MotionEvent;

import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;

/**
 * A touch on the member grid away from the cells ends the delete mode.
 */
class BackgroundTouchListener implements OptimizeGridView.OnTouchInvalidPositionListener {
    final GroupSettingActivity activity;

    BackgroundTouchListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchInvalidPosition(int action) {
        // Every action is consumed while in delete mode, but only the lift ends the mode, so the
        // press that starts the gesture does not end it early.
        if (activity.memberAdapter.isDeleteMode()) {
            if (action == MotionEvent.ACTION_UP) {
                activity.memberAdapter.exitDeleteMode();
            }
            return true;
        }
        // Outside delete mode the touch is left to the grid.
        return false;
    }
}
