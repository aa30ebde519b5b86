/*
 * Hides the group activity's dialog when an invite broadcast for this chat lists the current user
 * among the invited uids. The chat is matched by comparing the sid extra with the low int of the
 * activity's chatId.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.outlets.AccountInfo;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.ArrayList;
import java.util.Iterator;

class InvitedUserReceiver extends BroadcastReceiver {
    final GroupBaseActivity activity;

    InvitedUserReceiver(GroupBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int sid = intent.getIntExtra("sid", 0);
        int uid = intent.getIntExtra("uid", 0);
        ArrayList<Integer> invitedUids = intent.getIntegerArrayListExtra("invitedUids");
        // A sid for another chat, or a missing or empty invitedUids list, leaves the dialog as it
        // is.
        if (sid == ChatUtils.getLowInt(this.activity.chatId) && invitedUids != null && !invitedUids.isEmpty()) {
            try {
                Iterator<Integer> iterator = invitedUids.iterator();
                while (iterator.hasNext()) {
                    // getChannel is read once per element. An unbound service throws out of the
                    // loop and leaves the dialog shown, and the first match returns, so duplicates
                    // change nothing.
                    if (iterator.next().intValue() == AccountInfo.getChannel()) {
                        this.activity.hideDialog();
                        return;
                    }
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
