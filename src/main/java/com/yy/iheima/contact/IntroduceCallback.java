/*
 * Updates the row after an introduce-wish request returns. Success shows the introduce-done status
 * in place of the action button and logs a FriendSendIntroduce event. Failure hides the progress
 * and shows an error toast. It reaches the row and notice through the IntroduceClickListener that
 * made it.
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

class IntroduceCallback implements ServiceCallback3 {
    final IntroduceClickListener parent;

    IntroduceCallback(IntroduceClickListener parent) {
        this.parent = parent;
    }
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.parent.view.statusText.setText(R.string.friendrequest_introduce_done);
        this.parent.view.actionButton.setVisibility(View.GONE);
        this.parent.view.statusText.setVisibility(View.VISIBLE);
        this.parent.view.hideProgress();

        Property p = new Property();
        // The logged uid is the id's low 32 bits as a non-negative long, so -1 becomes 4294967295.
        p.putString("uid", String.valueOf(this.parent.contact.msgId & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendSendIntroduce", null, p);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        this.parent.view.hideProgress();
        // Only reason 3 shows error_disconnected; all other codes show error_failed.
        if (reason == 3) {
            Toast.makeText(this.parent.view.adapter.context,
                R.string.error_disconnected,
                Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.view.adapter.context,
                R.string.error_failed,
                Toast.LENGTH_LONG).show();
        }
    }
}
