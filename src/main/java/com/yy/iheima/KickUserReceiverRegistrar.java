/*
 * Registers a GroupUserChangeReceiver for the kick, add, change and join group chat actions, and
 * keeps it in the registrar's extraReceiver field.
 */
package com.yy.iheima;

import android.content.IntentFilter;

class KickUserReceiverRegistrar implements Runnable {
    final FragmentTabs.ReceiverRegistrar registrar;

    KickUserReceiverRegistrar(FragmentTabs.ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void run() {
        // A destroyed or finishing activity gets no receiver, which avoids registering on an
        // activity that is going away.
        if (!this.registrar.tabsActivity.isActivityDestroyed() && !this.registrar.tabsActivity.isFinishing()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yy.yymeet.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
            filter.addAction("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT");
            filter.addAction("com.yy.yymeet.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
            filter.addAction("com.yy.yymeet.action.NOTIFY_JOIN_GROUP_CHAT");
            this.registrar.extraReceiver = new GroupUserChangeReceiver(this);
            this.registrar.tabsActivity.registerReceiver(this.registrar.extraReceiver, filter);
        }
    }
}
