/*
 * Click handler that leaves the all-comments screen by running the activity's back handling, then
 * calling its hideKeyboard.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MediaShareDetailAllCommentsActivity activity;

    BackClickListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.hideKeyboard();
    }
}
