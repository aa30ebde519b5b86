/*
 * Lets other components steer an open search screen through one broadcast action: type 1 replaces
 * the search hint, and type 2 with finish set closes the screen.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchBroadcastReceiver extends BroadcastReceiver {
    
    final SearchBaseActivity activity;
    
    SearchBroadcastReceiver(SearchBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.drarimex.iheima.xhalo_search.overall.BroadcastReceiver".equals(action)) {
            // A missing type reads as 0 and, like any value other than 1 or 2, is ignored.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                String keyword = intent.getStringExtra("hint");
                activity.setSearchHint(keyword);
            }else if (type == 2) {
                boolean finishSelf = intent.getBooleanExtra("finish", false);
                if (finishSelf) {
                    activity.finish();
                }
            }
        }
    }
}
