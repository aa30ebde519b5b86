/*
 * Click handler for a common alert. The close button finishes the timeline activity, and every
 * button, close included, hides the alert.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogCloseListener implements View.OnClickListener {
    final TimelineActivity activity;

    DialogCloseListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.CLOSE) {
            this.activity.finish();
        }
        this.activity.hideCommonAlert();
    }
}
