/*
 * Forwards every received broadcast to the owning LinkdClient's notifyConnStat, ignoring both the
 * context and the intent's contents.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnChangeReceiver extends BroadcastReceiver {
    private final LinkdClient owner;

    ConnChangeReceiver(LinkdClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.notifyConnStat();
    }
}
