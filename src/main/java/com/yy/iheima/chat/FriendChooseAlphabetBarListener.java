package com.yy.iheima.chat;

import com.yy.iheima.widget.AlphabetBar;

/**
 * Alphabet bar handler. While dragging, the section hint is shown and the index bar is closed.
 */
class FriendChooseAlphabetBarListener implements AlphabetBar.AlphabetBarCallback {
    /**
     * This reads and writes the activity's fields directly, so it works only once the activity's
     * views are set up.
     */
    final YFriendChooseActivity activity;

    FriendChooseAlphabetBarListener(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlphabetSelected(int position) {
        this.activity.sectionsView.updateSections(position);
        if (this.activity.indexBar != null) {
            this.activity.indexBar.dismissIndexBar();
        }
    }

    @Override
    public void onAlphabetReleased() {
        this.activity.sectionsView.hideSections();
        // On release, the letter is taken from the indexer's current position, then the index bar
        // is scheduled and the list is refreshed.
        this.activity.surname = this.activity.contactAdapter.getSectionLetter(this.activity.contactListView.getSideBar().getCurIndex());
        this.activity.indexBar.scheduleShow();
        // The list is redrawn after surname is set, so rows bound from now on see the new value.
        this.activity.contactAdapter.notifyDataSetChanged();
    }
}
