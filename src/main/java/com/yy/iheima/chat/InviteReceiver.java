/*
 * Broadcast receiver that restores the timeline's group UI when this user is among the invitees of
 * an invite for the current group. The broadcast's sid must equal the low int of the chat id and
 * invitedUids must be present; each invited uid is compared with ConfigOutlet.getChannel(), and
 * the first match resets the group state, shows the profile button, passes false to
 * setInputVisible and recreates the floating view. Any other broadcast changes nothing.
 */
package com.yy.iheima.chat;

import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.ArrayList;
import java.util.Iterator;

class InviteReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    InviteReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int sid = intent.getIntExtra("sid", 0);
        intent.getIntExtra("uid", 0);
        ArrayList<Integer> invitedUids = intent.getIntegerArrayListExtra("invitedUids");
        int groupId = ChatUtils.getLowInt(this.activity.chatId);
        if (sid == groupId && invitedUids != null) {
            try {
                // An empty invite list matches nobody, so it is skipped.
                if (!invitedUids.isEmpty()) {
                    Iterator iterator = invitedUids.iterator();
                    while (iterator.hasNext()) {
                        if (((Integer) iterator.next()).intValue() == ConfigOutlet.getChannel()) {
                            this.activity.resetGroupState();
                            this.activity.profileButton.setVisibility(View.VISIBLE);
                            this.activity.chatFragment.setInputVisible(false);
                            this.activity.createFloatView2();
                            return;
                        }
                    }
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
