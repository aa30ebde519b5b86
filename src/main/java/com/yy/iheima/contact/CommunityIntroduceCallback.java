package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Handles the introduce-request result: on success the row shows a "done" label instead of the
 * accept button.
 */
class CommunityIntroduceCallback implements ServiceCallback3 {
    final CommunityIntroduceClickListener outer;

    CommunityIntroduceCallback(CommunityIntroduceClickListener introduceClickListener2) {
        this.outer = introduceClickListener2;
    }

    @Override
    public IBinder asBinder() {
        // No binder is returned here; nothing in this class uses one.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The label text is set before it becomes visible.
        this.outer.owner.tvHasHandle.setText(R.string.friendrequest_introduce_done);
        // The button is swapped for the status text.
        this.outer.owner.btnAccept.setVisibility(View.GONE);
        this.outer.owner.tvHasHandle.setVisibility(View.VISIBLE);
        // Loading is cleared on both success and failure paths.
        this.outer.owner.hideLoading();
        // Example: a msgId of -2 is reported as "4294967294". Non-negative values are unchanged.
        com.yy.hiidostatis.defs.obj.Property property = new com.yy.hiidostatis.defs.obj.Property();
        // report the uid as an unsigned value
        property.putString("uid", String.valueOf(this.outer.contact.msgId & 4294967295L));
        com.yy.hiidostatis.api.HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendSendIntroduce", null, property);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // Loading is cleared before any toast, whatever the code.
        this.outer.owner.hideLoading();
        // Code 3 means disconnected; any other code shows the generic error toast.
        if (reason == 3) {
            Toast.makeText(this.outer.owner.getAdapter().context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.outer.owner.getAdapter().context, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
