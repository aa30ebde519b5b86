/*
 * Receives the result of a friend request for one user in the member list and updates that screen.
 * On success it records the request in RelationCountPrefs, redraws and refreshes the list, shows a
 * toast and reports an event with the uid. On failure it only refreshes the list and shows a
 * failure toast.
 */
package com.yy.iheima.community;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class FriendRequestCallback implements ServiceCallback3 {
    final NewRelationMemberActivity.MemberAdapter adapter;
    final int uid;
    final int position;

    FriendRequestCallback(NewRelationMemberActivity.MemberAdapter adapter, int uid, int position) {
        this.adapter = adapter;
        this.uid = uid;
        this.position = position;
    }

    @Override
    public IBinder asBinder() {
        // This callback is a local object, so no binder is returned.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The "request sent" flag of this user is set before the request is recorded, so the
        // list redraw below sees both changes (as the relation screens' AddBuddyCallback does).
        RelationCountPrefs.setTypeUserFlag(adapter.activity, 0, uid);

        RelationCountPrefs.tryAddBuddyRequest(adapter.activity, position, uid);

        // refresh view
        adapter.activity.listAdapter.notifyDataSetChanged();
        adapter.activity.refreshList();

        Toast.makeText(adapter.activity, R.string.request_already_send, Toast.LENGTH_SHORT)
                .show();

        Property p = new Property();
        // Masking with 0xFFFFFFFFL reports the uid as an unsigned value. For example, -1 is sent
        // as "4294967295".
        p.putString("uid", String.valueOf(uid & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, p);
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        // Nothing is recorded on failure, so the list refresh shows the state from before the
        // request.
        adapter.activity.refreshList();
        Toast.makeText(adapter.activity, R.string.sending_request_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
