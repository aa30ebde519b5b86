package sg.bigo.xhalo.iheima.redpacket.view;

import android.view.View;

/**
 * The account button of the detail screen opens the user's diamond account.
 */
class ChargeInfoClickListener implements View.OnClickListener {
    final RedPacketDetailActivity activity;

    ChargeInfoClickListener(RedPacketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap does the same thing, and the view is not read.
        activity.openChargeInfo();
    }
}
