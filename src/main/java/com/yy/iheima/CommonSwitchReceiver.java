/*
 * Dispatches three broadcast actions for the tabs activity and ignores all others. A switch-loaded
 * notice posts an entrance refresh to the UI handler, a shared-resource change refreshes the
 * settings tab, and a banner config change refreshes the chat history banner on the UI thread.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.chat.ChatHistoryFragment;
import com.yy.iheima.contact.ContactFragment;
import com.yy.sdk.util.ThreadUtil;

class CommonSwitchReceiver extends BroadcastReceiver {
    final FragmentTabs.ReceiverRegistrar registrar;

    CommonSwitchReceiver(FragmentTabs.ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.yy.yymeet.action.NOTIFY_COMMON_SWITCH_LOADED".equals(action)) {
            // Posting defers the entrance update until onReceive has returned.
            ThreadUtil.getUiHandler().post(new HeaderRefreshRunnable(this));
        } else if ("com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST".equals(action)) {
            this.registrar.tabsActivity.refreshSettingTab();
        } else if ("com.yy.yymeet.action.NOTIFY_ACTIVITY_BANNER_CONFIG_CHANGED".equals(action)) {
            // The cast accepts null, and ChatHistoryRefreshRunnable skips a null fragment.
            ChatHistoryFragment chatHistoryFragment = (ChatHistoryFragment) this.registrar.tabsActivity.tabsAdapter.getTabFragment("chats");
            ContactFragment contactsFragment = (ContactFragment) this.registrar.tabsActivity.tabsAdapter.getTabFragment("contacts");
            this.registrar.tabsActivity.runOnUiThread(new ChatHistoryRefreshRunnable(this, chatHistoryFragment));
        }
    }
}
