/*
 * Turns adapter index updates into the contact count shown as the search hint and a pending count
 * stored on the fragment.
 */
package com.yy.iheima.contact;

import com.yy.yymeet.R;

class ContactCountListener implements AllContactCursorAdapter.IndexListener {
    final ContactFragment fragment;

    ContactCountListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onIndexChanged(int... counts) {
        // Only a pair is handled: the first value is the count shown in the hint, and the second
        // becomes pendingCount. Null or any other length is ignored.
        if (counts != null && counts.length == 2) {
            int count = counts[0];
            // The search controller is initialised before use, and the null check below still
            // covers the case where none exists.
            this.fragment.initSearchController();
            this.fragment.topbar.getSearchBarView().setSearchBoxHint(this.fragment.getString(R.string.contact_count, new Object[]{Integer.valueOf(count)}));
            if (this.fragment.searchController != null) {
                this.fragment.searchController.broadcastHint(this.fragment.getString(R.string.contact_count, new Object[]{Integer.valueOf(count)}));
            }
            this.fragment.pendingCount = counts[1];
        }
    }
}
