/*
 * Handles the result of a chat-room login that the adapter started, with the adapter's
 * pendingRoomInfo marking that a login is waiting. Success opens the room. Codes 2 and 3 show the
 * password error, codes 21 and 25 call confirmRoomEntry, and any other code shows a toast.
 * pendingRoomInfo is cleared afterwards, so each pending login is handled once.
 */
package com.yy.iheima.chat.message;

import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.util.BaseLogger;

class LoginChatRoomCallback extends CallEventListener {
    final TimelineMessageAdapter adapter;

    LoginChatRoomCallback(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLoginChatRoom(byte resCode, boolean ownerInRoom, byte roomType, boolean imInGroup, byte singMode) {
        BaseLogger.info(TimelineMessageAdapter.logTag, "onLoginChatRoom resCode=" + resCode + " ownerInRoom=" + ownerInRoom + ",roomType=" + roomType + ",imInGroup=" + imInGroup + ",singMode=" + singMode);
        // Returning false when nothing is pending leaves the event unhandled by this listener.
        if (this.adapter.pendingRoomInfo == null) {
            return false;
        }
        if (this.adapter.context != null) {
            ((BaseActivity) this.adapter.context).dismissLoading();
        }
        if (resCode == (byte) 0) {
            // The user counts as owner if the server reports the owner in the room, or if the
            // room's ownerUid equals the adapter's myUid.
            boolean isOwner = ownerInRoom || this.adapter.pendingRoomInfo.ownerUid == this.adapter.myUid;
            // For room type 2, the type and the in-group flag are stored before openChatRoom runs,
            // so that call sees them.
            if (roomType == (byte) 2) {
                this.adapter.pendingRoomInfo.type = 2;
                CallManager.getInstance(this.adapter.context).setInGroup(imInGroup);
            }
            this.adapter.openChatRoom(isOwner);
        } else if (resCode == (byte) 2 || resCode == (byte) 3) {
            this.adapter.showRoomPasswordError();
        } else if (resCode == (byte) 25) {
            this.adapter.confirmRoomEntry(this.adapter.pendingRoomInfo);
        } else if (resCode == (byte) 21) {
            this.adapter.confirmRoomEntry(this.adapter.pendingRoomInfo);
        } else {
            Toast.makeText(this.adapter.context, this.adapter.getRoomErrorMessage(resCode), Toast.LENGTH_SHORT).show();
        }
        // Cleared after every branch, the error ones included.
        this.adapter.pendingRoomInfo = null;
        return true;
    }
}
