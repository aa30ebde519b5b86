/*
 * Hides the two toolbar buttons of a group chat when a broadcast for this group carries the uid
 * that ConfigServiceProxy.getRegionCode returns. The sid extra must equal the low unsigned int of
 * mChatId.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class UserOfflineReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    UserOfflineReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int sid = intent.getIntExtra("sid", 0);
        int uid = intent.getIntExtra("uid", 0);
        // Missing sid or uid extras read as 0.
        if (sid == ChatUtils.getLowUnsignedInt(this.activity.mChatId)) {
            try {
                if (uid == ConfigServiceProxy.getRegionCode()) {
                    // INVISIBLE keeps the buttons' space, so the rest of the toolbar does not
                    // shift.
                    this.activity.mRightButton.setVisibility(View.INVISIBLE);
                    this.activity.mSecRightButton.setVisibility(View.INVISIBLE);
                }
            } catch (YYServiceUnboundException e) {
                // If the config service is unbound, the buttons stay as they are.
                e.printStackTrace();
            }
        }
    }
}
