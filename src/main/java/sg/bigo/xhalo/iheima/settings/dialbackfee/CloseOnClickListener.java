/*
 * Click listener that finishes the invite-code activity it holds, whichever view was clicked.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.view.View;

class CloseOnClickListener implements View.OnClickListener {

    final MyInviteCodeActivity activity;

    CloseOnClickListener(MyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
