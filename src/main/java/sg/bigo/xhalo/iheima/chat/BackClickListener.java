/*
 * Handles the back button of the timeline screen. It always finishes the activity, and when the
 * screen was opened from a room invite it first sets RESULT_OK for the caller.
 */
package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    BackClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.mIsFromRoomInvite) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            return;
        }
        this.activity.finish();
    }
}
