package com.yy.iheima.contact.filter;

import com.yy.iheima.contacts.ContactInfoStruct;

/** Puts the strangers the stranger search finds into the stranger list. */
final class StrangerFilterListener implements StrangerFilterHelper.FilterListener {
    final FilterContactHelper helper;

    StrangerFilterListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStrangerFound(ContactInfoStruct stranger) {
        // Strangers are dropped while the helper has no stranger adapter.
        if (helper.strangerAdapter != null) {
            helper.strangerAdapter.add(stranger);
        }
    }
}
