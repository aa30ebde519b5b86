package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Handles the accept-introduction result, marking the row as accepted on success.
 */
class CommunityAcceptIntroduceCallback implements ServiceCallback3 {
    /**
     * Gives access to the row holder and the notice the accept was sent for. The holder may be
     * showing another notice by now, because rows are recycled.
     */
    final CommunityAcceptIntroduceClickListener outer;

    CommunityAcceptIntroduceCallback(CommunityAcceptIntroduceClickListener acceptIntroduceClickListener2) {
        this.outer = acceptIntroduceClickListener2;
    }

    @Override
    public IBinder asBinder() {
        // No binder backs this callback.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.outer.owner.tvHasHandle.setText(R.string.friendrequest_has_accepted);
        // The accept button is hidden and the "accepted" text shows in its place.
        this.outer.owner.btnAccept.setVisibility(View.GONE);
        this.outer.owner.tvHasHandle.setVisibility(View.VISIBLE);
        this.outer.owner.hideLoading();
        com.yy.hiidostatis.defs.obj.Property property = new com.yy.hiidostatis.defs.obj.Property();
        // report the uid as an unsigned value
        property.putString("uid", String.valueOf(this.outer.contact.msgId & 4294967295L));
        // For example, a msgId of -2 is reported as 4294967294.
        com.yy.hiidostatis.api.HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendAcceptIntroduce", null, property);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // Loading is cleared before the code is checked, so it clears for every failure code.
        this.outer.owner.hideLoading();
        // Code 3 shows the disconnected message; every other failure code shows the generic one.
        if (reason == 3) {
            Toast.makeText(this.outer.owner.getAdapter().context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.outer.owner.getAdapter().context, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
