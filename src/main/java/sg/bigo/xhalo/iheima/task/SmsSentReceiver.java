/*
 * Broadcast receiver that only logs each received intent, written as a URI string, under the tag
 * "receiver".
 */
package sg.bigo.xhalo.iheima.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SmsSentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", "SmsSentReceiver  onReceive = " + intent.toUri(0));
    }

}
