package com.yy.iheima.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.Logger2;

class VipBroadcastReceiver extends BroadcastReceiver {
    final ContactFragment fragment;

    VipBroadcastReceiver(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("ContactFragment", "mVipBroadcastReceiver onReceive");
        this.fragment.reloadContacts(false);
    }
}
