/*
 * Receives the service's answer to accepting an introduction. On success it replaces the row's
 * action button with an accepted status text and logs a FriendAcceptIntroduce event with the
 * notice's id. On failure it hides the progress and shows a toast. It reaches the row view and
 * notice through the click listener that created it.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class AcceptIntroduceCallback implements ServiceCallback3 {
    final AcceptIntroduceClickListener parent;

    AcceptIntroduceCallback(AcceptIntroduceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
    @Override
    public void onSuccess() throws RemoteException {
        this.parent.view.statusText.setText(R.string.friendrequest_has_accepted);
        this.parent.view.actionButton.setVisibility(View.GONE);
        this.parent.view.statusText.setVisibility(View.VISIBLE);
        this.parent.view.hideProgress();

        Property p = new Property();
        // Masking keeps the low 32 bits as a non-negative long, so an id held as -1 is reported as
        // 4294967295.
        p.putString("uid", String.valueOf(this.parent.contact.msgId & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendAcceptIntroduce", null, p);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        this.parent.view.hideProgress();
        // Reason 3 gets error_disconnected; every other code, including 0, gets error_failed.
        if (reason == 3) {
            Toast.makeText(this.parent.view.adapter.context,
                R.string.error_disconnected, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(this.parent.view.adapter.context,
                R.string.error_failed, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
