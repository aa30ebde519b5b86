/*
 * Reports the outcome of the fans invitation sent by InviteRoomClickListener. Success records the
 * current time with AppPrefs.setFansCall, shows a toast and sends a Hiido event; failure status 1
 * does the same with its own toast and event. Any other failure status only shows the generic
 * failure toast. The context is reached through the listener, its menu and the host activity.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class InviteCallback extends ServiceCallback.Stub {

    final InviteRoomClickListener listener;

    InviteCallback(InviteRoomClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        AppPrefs.setFansCall(this.listener.parent.host.activity.getApplicationContext(), System.currentTimeMillis());
        Toast.makeText(this.listener.parent.host.activity.getApplicationContext(), R.string.xhalo_chat_room_invite_fans_tips, Toast.LENGTH_SHORT).show();
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "invite_call_fans_success");
    }

    @Override
    public void onFailure(int status) throws RemoteException {
        // Status 1 is the case reported as invite_call_fans_limit_exceeded, and the time is stored
        // here just as on success.
        if (status == 1) {
            AppPrefs.setFansCall(this.listener.parent.host.activity.getApplicationContext(), System.currentTimeMillis());
            Toast.makeText(this.listener.parent.host.activity.getApplicationContext(), R.string.xhalo_chat_room_invite_fans_tips_fail2, Toast.LENGTH_SHORT).show();
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "invite_call_fans_limit_exceeded");
            return;
        }
        Toast.makeText(this.listener.parent.host.activity.getApplicationContext(), R.string.xhalo_chat_room_invite_fans_tips_fail, Toast.LENGTH_SHORT).show();
    }
}
