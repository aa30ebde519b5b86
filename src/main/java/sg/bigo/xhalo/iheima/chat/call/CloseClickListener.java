/*
 * Finishes the call activity on any click, regardless of which view was clicked.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    CloseClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
