package com.yy.iheima;

import com.yy.iheima.contact.add.ContactNonfriendDialog;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.OneKeyAddFriendHelper;
import com.yy.yymeet.R;

/**
 * Shows the one-key add-friends popup on the main tabs once the contacts are ready; while
 * another popup or mask is in the way it is marked suspended, so the next start shows it again.
 */
class OneKeyAddFriendListener implements OneKeyAddFriendHelper.Listener {
    final FragmentTabs tabs;

    OneKeyAddFriendListener(FragmentTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onAddFriendReady() {
        // When shouldShowPopup is false the dialog is never built. The suspended flag keeps the
        // popup for a later start instead of dropping it.
        if (tabs.shouldShowPopup()) {
            new ContactNonfriendDialog(tabs, R.style.AlertDialog).scheduleRefresh();
        } else {
            AppPreferences.setOneKeySuspendByReardDialog(tabs, true);
        }
    }
}
