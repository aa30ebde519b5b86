/*
 * Forwards each click on its view to the shield list screen's onActionButtonClicked handler and
 * holds no other state.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

class ShieldListClickListener implements View.OnClickListener {

    final ShieldListActivity activity;

    ShieldListClickListener(ShieldListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionButtonClicked();
    }
}
