package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.view.View;

/**
 * "Skip" of the room-invite chooser: nobody is invited, the chooser closes as done.
 */
class SkipInviteClickListener implements View.OnClickListener {
    final ContactChooseActivity activity;

    SkipInviteClickListener(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // RESULT_OK goes back with no data, so the caller sees a finished choice with nobody
        // chosen.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
