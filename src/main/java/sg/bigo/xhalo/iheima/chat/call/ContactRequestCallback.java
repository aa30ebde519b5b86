/*
 * Binder callback for the buddy request sent by AddContactClickListener. It shows a short toast
 * telling whether sending failed or the request went out.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class ContactRequestCallback extends ServiceCallback.Stub {
    final AddContactClickListener owner;
    final int uid;

    ContactRequestCallback(AddContactClickListener owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // The listener finished the activity before sending, so the toast uses the longer-lived
        // application context.
        Toast.makeText(this.owner.activity.getApplicationContext(), R.string.xhalo_sending_request_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(this.owner.activity.getApplicationContext(), R.string.xhalo_request_already_send, Toast.LENGTH_SHORT).show();
        // The mask gives the uid's unsigned 32-bit value, e.g. -1 becomes 4294967295.
        new Property().putString("uid", String.valueOf(((long) this.uid) & 4294967295L));
    }
}
