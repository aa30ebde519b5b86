/*
 * Handler for the no-video tip dialog. The positive button runs the open-video action on the main
 * button and then finishes the activity; any other button only dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class NoVideoTipsClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    NoVideoTipsClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == DialogButtonIds.positiveButtonId) {
            this.activity.handleOpenVideoPress(this.activity.videoMainOpenVideoButton);
            this.activity.finish();
        } else {
            this.activity.dismissDialog();
        }
    }
}
