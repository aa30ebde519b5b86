/*
 * Reacts to the room crown broadcast by reading the winner uid and crown type and calling
 * GroupOutlet.declineGroupInvite with the current room id. For crown types 3 and 4 it then asks
 * UserInfoLoader for the user, and the reply goes to CrownContactCallback.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

class CrownReceiver extends BroadcastReceiver {

    final ChatRoomActivity activity;

    CrownReceiver(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.xhalo.weihui.action.NOTIFY_ROOM_GET_CROWN")) {
            int uid = intent.getIntExtra("room_get_crown_uid", 0);
            int crownType = intent.getIntExtra("room_get_crown_type", 0);
            try {
                // This runs for every crown broadcast, before the type check. If the service is
                // unbound, the stack trace is printed and the user lookup still goes ahead.
                GroupOutlet.declineGroupInvite(this.activity.getRoomInfo().roomId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (crownType == 3 || crownType == 4) {
                UserInfoLoader.getInstance().getUserInfoByUidForRoomCrown(uid, new CrownContactCallback(this, context, crownType));
            }
        }
    }
}
