/*
 * Dialog button handler: the positive button schedules a refresh on the activity, and every
 * button, positive or not, then dismisses the popup.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class CallLogInImCancelClickListener implements View.OnClickListener {
    final CallLogInImActivity activity;

    CallLogInImCancelClickListener(CallLogInImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.BUTTON_POSITIVE) {
            this.activity.scheduleRefresh();
        }
        this.activity.dismissPopup();
    }
}
