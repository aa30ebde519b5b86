/*
 * Click handler for the group dissolved alert. Pressing the close button finishes the timeline
 * activity, and every click, whichever button, hides the common alert.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class GroupDissolvedDialogListener implements View.OnClickListener {
    final TimelineActivity activity;

    GroupDissolvedDialogListener(TimelineActivity activity) {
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
