/*
 * Forwards any click to the activity's dismissDialog, without inspecting which view was clicked.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ActionClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog();
    }
}
