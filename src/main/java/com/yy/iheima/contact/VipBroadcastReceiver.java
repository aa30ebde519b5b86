/*
 * Broadcast receiver that logs and reloads the contact fragment's contacts with the false flag for
 * any broadcast it gets, without checking the intent's action.
 */
package com.yy.iheima.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

class VipBroadcastReceiver extends BroadcastReceiver {
    final ContactFragment fragment;

    VipBroadcastReceiver(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseLogger.debug("ContactFragment", "mVipBroadcastReceiver onReceive");
        this.fragment.reloadContacts(false);
    }
}
