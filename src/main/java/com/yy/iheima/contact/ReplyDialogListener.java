/*
 * Sends the text typed into the reply dialog on the friend request detail screen as a reply to the
 * requester; the outcome arrives in ReplySendCallback, which reaches the activity through this
 * listener.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.ReplyInputDialog;
import com.yy.yymeet.R;

class ReplyDialogListener implements ReplyInputDialog.ReplyInputListener {
    final FriendRequestDetailActivity activity;

    ReplyDialogListener(FriendRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(String reply) {
        // A null or empty reply only shows a tip and sends nothing.
        if (TextUtils.isEmpty(reply)) {
            Toast.makeText(activity, R.string.reply_empty_err_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A reply travels as a friend request of kind 3 (a reply) under the request's source,
            // carrying the user's own name.
            FriendRequest.send(activity.contactModel.getUid(), activity.displayName, ConfigOutlet.getNickName(),
                    reply, (byte) 3, activity.addFriendSource, new ReplySendCallback(this));
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the stack trace is printed and the progress is hidden;
            // the user sees no toast on this path.
            e.printStackTrace();
            activity.hideProgress();
        }
    }
}
