package com.yy.iheima.community.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Result of a friend request sent from the "people you may know" strip: on success the request is
 * counted against the daily limit and the card shows a tick.
 */
class AddFriendResultCallback implements ServiceCallback3 {
    final FeedItemRelationView.RelationAdapter adapter;
    final BaseActivity activity;
    final int myUid;
    final int uid;
    final View button;
    final RelationSnsContactStruct contact;

    AddFriendResultCallback(FeedItemRelationView.RelationAdapter adapter, Context context, int myUid, int uid,
            View button, RelationSnsContactStruct contact) {
        this.adapter = adapter;
        this.activity = (BaseActivity) context;
        this.myUid = myUid;
        this.uid = uid;
        this.button = button;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() {
        activity.hideProgress();
        RelationCountPrefs.tryAddBuddyRequest(activity, myUid, uid);
        FeedItemRelationView.addedUserIds.add(uid);
        if (button instanceof ImageView) {
            ((ImageView) button).setImageResource(R.drawable.ic_community_tick);
        }
        adapter.notifyDataSetChanged();
        Toast.makeText(activity, R.string.request_already_send, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int reason) {
        activity.hideProgress();
        Toast.makeText(activity, R.string.sending_request_failed, Toast.LENGTH_SHORT).show();
    }
}
