/*
 * Turns group events for the random room into feedback for RandomRoomGroupController. Creation
 * results become toasts, invitations are reported to HiidoSDK and then shown through the
 * controller's invite dialog, join results are only logged, and notify types go to the
 * controller's listener.
 */
package com.yy.iheima.chatroom.random;

import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.yymeet.R;

class GroupCreateCallback extends EmptyGroupListener {

    final RandomRoomGroupController owner;

    GroupCreateCallback(RandomRoomGroupController owner) {
        this.owner = owner;
    }

    @Override
    public void onCreateRandomRoomGroupRes(int resCode, long roomId, long gid) {
        super.onCreateRandomRoomGroupRes(resCode, roomId, gid);
        // A null activity on the controller suppresses the toasts.
        if (owner.activity == null) {
            return;
        }
        // Success needs all three: code 200, a nonzero gid and the event's roomId equal to the
        // controller's room; e.g. code 200 with gid 0 still shows the failure toast.
        if (resCode == 200 && gid != 0 && roomId == owner.roomId) {
            Toast.makeText(owner.activity, R.string.str_create_random_room_group_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity, R.string.str_create_random_room_group_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRandomRoomGroupInvited(long roomId, int inviter, long gid, String gname) {
        super.onRandomRoomGroupInvited(roomId, inviter, gid, gname);

        Property prop = new Property();
        prop.putString("roomId", String.valueOf(roomId));
        // Masking with 0xffffffffL reports the uid as unsigned, so an inviter of -1 is logged as
        // 4294967295.
        prop.putString("invitor", String.valueOf(inviter & 0xffffffffL));
        prop.putString("gid", String.valueOf(gid));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomGroupInvited", null, prop);

        // The analytics event is sent before this check, so it is recorded even when no dialog can
        // be shown.
        if (owner.activity == null) {
            return;
        }
        if (roomId == owner.roomId) {
            // Invitations for another room, or coming from ownerUid, show no dialog.
            if (inviter != owner.ownerUid) {
                owner.showInviteDialog(inviter, gid, gname);
            }
        }
    }

    @Override
    public void onJoinRandomRoomGroupRes(byte resCode, byte op, long roomId, int inviter, long gid) {
        super.onJoinRandomRoomGroupRes(resCode, op, roomId, inviter, gid);
        BaseLogger.verbose("GroupCreateModel",
                "onJoinRandomRoomGroupRes, res=" + resCode + ", op=" + op + ", roomId=" + roomId + ", invitor=" + inviter + ", gid=" + gid);
    }

    @Override
    public void onRandomRoomGroupNotify(int type) {
        super.onRandomRoomGroupNotify(type);
        if (owner.listener != null) {
            owner.listener.onMenuAction(type);
        }
    }
}
