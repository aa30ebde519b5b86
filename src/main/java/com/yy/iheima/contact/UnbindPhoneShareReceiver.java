/*
 * Broadcast receiver that, on each intent it gets, calls refreshContacts on the
 * UnbindPhoneFriendActivity it was built with.
 */
package com.yy.iheima.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnbindPhoneShareReceiver extends BroadcastReceiver {
    final UnbindPhoneFriendActivity activity;

    UnbindPhoneShareReceiver(UnbindPhoneFriendActivity unbindPhoneFriendActivity) {
        this.activity = unbindPhoneFriendActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if ("com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST".equals(intent.getAction())) {
        }
        // the contacts are refreshed whatever the action
        this.activity.refreshContacts();
    }
}
