package com.yy.iheima.relationshipnetwork;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The answer to a friend request sent from the relation list: on success the request is counted
 * against the day's limit, the user is marked as asked (the row then shows "waiting"), and the
 * user is told; a failure is told too.
 */
class AddBuddyCallback implements ServiceCallback3 {
    final RelationShipRelationFragment.ContactViewHolder holder;
    final BaseActivity activity;
    final int uid;
    final int channel;

    AddBuddyCallback(RelationShipRelationFragment.ContactViewHolder holder, BaseActivity activity, int uid, int channel) {
        this.holder = holder;
        this.activity = activity;
        this.uid = uid;
        this.channel = channel;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The progress is hidden first on both paths, so it never stays up after an answer.
        activity.hideProgress();
        // The request is counted only once the server accepted it.
        RelationCountPrefs.tryAddBuddyRequest(activity, channel, uid);
        RelationShipRelationFragment fragment = holder.getFragment();
        // The user flag is set before notifyDataSetChanged, so the rebound row already reads the
        // asked state.
        RelationCountPrefs.setTypeUserFlag(activity, fragment.relationType, uid);
        fragment.listAdapter.notifyDataSetChanged();
        Toast.makeText(activity, R.string.friend_toast_add_request_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // The reason is not looked at; every failure shows the same network error.
        activity.hideProgress();
        Toast.makeText(activity, R.string.relation_net_err, Toast.LENGTH_SHORT).show();
    }
}
