package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A change of VIP states redraws the rows, whose VIP marks may have changed.
 */
class AllContactChooseVipReceiver extends BroadcastReceiver {
    final AllContactChooseActivity activity;

    AllContactChooseVipReceiver(AllContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast may arrive before the adapter exists; then there are no rows to redraw.
        if (activity.contactAdapter != null) {
            activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
