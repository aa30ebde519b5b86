/*
 * On every broadcast it receives, asks the call manager to configure ringtones again; the intent's
 * action and extras are not read.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallBroadcastReceiver extends BroadcastReceiver {
    final P2pCallManager service;

    CallBroadcastReceiver(P2pCallManager service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.configureRingtones();
    }
}
