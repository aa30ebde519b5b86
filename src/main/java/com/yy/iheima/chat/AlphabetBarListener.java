/*
 * Relays alphabet side-bar gestures to the contact chooser activity. While a letter is held, the
 * sections overlay follows it and the floating index bar is dismissed. On release, the overlay
 * hides and the current section is recomputed.
 */
package com.yy.iheima.chat;

import com.yy.iheima.widget.AlphabetBar;

class AlphabetBarListener implements AlphabetBar.AlphabetBarCallback {
    final ContactChooseActivityCommon activity;

    AlphabetBarListener(ContactChooseActivityCommon activity) {
        this.activity = activity;
    }

    @Override
    public void onAlphabetSelected(int position) {
        activity.sectionsView.updateSections(position);
        if (activity.indexBar != null) {
            activity.indexBar.dismissIndexBar();
        }
    }

    @Override
    public void onAlphabetReleased() {
        activity.sectionsView.hideSections();
        // Sets the current section letter before notifyDataSetChanged, so the refresh runs with
        // the new letter.
        activity.currentSection = activity.adapter.getSectionLetter(activity.contactListView.getSideBar().getCurIndex());
        activity.indexBar.scheduleShow();
        activity.adapter.notifyDataSetChanged();
    }
}
