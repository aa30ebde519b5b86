package sg.bigo.xhalo.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reloads the bound phone of the account-safety screen when the service reports changed user data. */
final class UserDataChangedReceiver extends BroadcastReceiver {

    private final AccountSaftyActivity activity;

    UserDataChangedReceiver(AccountSaftyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast can arrive while the screen is closing; the reload is then skipped.
        if (activity.isFinishing()) {
            return;
        }
        // Every broadcast reloads, whatever data changed; the intent is not read.
        activity.loadBoundPhone();
    }
}
