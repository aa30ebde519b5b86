/*
 * Lets a SearchBaseActivity react to broadcasts from other screens, such as the hint sent by
 * SearchBarController.broadcastHint.
 */
package com.yy.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchBroadcastReceiver extends BroadcastReceiver {

    final SearchBaseActivity activity;

    SearchBroadcastReceiver(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the string must match the sender's action exactly.
        if (!"com.yy.iheima.search.overall.BroadcastReceiver".equals(intent.getAction())) {
            return;
        }

        // Type 1 updates the hint and type 2 may finish the activity. A missing type reads as 0
        // and is ignored.
        int info = intent.getIntExtra("type", 0);
        if (info == 1) {
            String hint = intent.getStringExtra("hint");
            activity.updateHint(hint);
        }else if (info == 2) {
            boolean finish  = intent.getBooleanExtra("finish", false);
            // A type 2 broadcast without finish set to true does nothing.
            if(finish){
                activity.finish();
            }
        }
    }
}
