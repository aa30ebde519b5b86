/*
 * Updates the contacts tab badge when the recommendation count or the stranger-phone state
 * changes, and hides the keypad badge when the random room entry state changes. The badge shows
 * when the count is positive or there is an unread notice or update. A contacts fragment, if
 * present, also refreshes its header counts.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.contact.ContactFragment;
import com.yy.sdk.outlet.RelationLet;

class ContactsRecommendReceiver extends BroadcastReceiver {
    final FragmentTabs.ReceiverRegistrar registrar;

    ContactsRecommendReceiver(FragmentTabs.ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Discover unread changes are dropped here with no effect.
            if ("com.yy.yymeet.action.NOTIFY_DISCOVER_UNREAD_CHANGE".equals(intent.getAction())) {
                return;
            }
            if ("com.yy.yymeet.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED".equals(intent.getAction()) || "com.yy.yymeet.action.NOTIFY_NEW_STRANGER_PHONE".equals(intent.getAction())) {
                // -1 marks an intent without the count extra, and the count is then read from
                // RelationLet with argument 0. For example, an extra of 0 with no unread notice or
                // update hides the badge.
                int newCount = intent.getIntExtra("key_new_recomment_count", -1);
                if (newCount == -1) {
                    newCount = RelationLet.getRelationStatus(0);
                }
                boolean needShow = newCount > 0 || SnsPrefs.hasUnreadNotice(context) || SnsPrefs.hasUnreadUpdate(context);
                if (this.registrar.tabsActivity.contactsNoUnreadView != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE, so a hidden badge takes no layout
                    // space.
                    this.registrar.tabsActivity.contactsNoUnreadView.setVisibility(needShow ? 0 : 8);
                }
                Fragment f = this.registrar.tabsActivity.getSupportFragmentManager().findFragmentByTag("contacts");
                // instanceof also rejects null, so when no fragment is tagged "contacts" the
                // header is not updated.
                if (f instanceof ContactFragment) {
                    ((ContactFragment) f).updateHeaderCounts(true, false);
                }
            } else if ("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED".equals(intent.getAction())) {
                this.registrar.tabsActivity.hideKeypadNoUnread();
            }
        }
    }
}
