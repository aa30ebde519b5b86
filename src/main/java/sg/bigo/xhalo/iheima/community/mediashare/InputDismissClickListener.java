/*
 * Click listener that calls showInput(false) on the all-comments screen and does nothing else.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class InputDismissClickListener implements View.OnClickListener {
    final MediaShareDetailAllCommentsActivity   activity;

    InputDismissClickListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showInput(false);
    }
}
