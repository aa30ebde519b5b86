/*
 * Relays alphabet index bar events to the contact fragment. A letter change updates the section
 * overlay and restarts the bar's fade-out. Releasing the bar hides the overlay and syncs the
 * fragment's current section and headers with the list position.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.AlphabetBar;

class AlphabetBarListener implements AlphabetBar.AlphabetBarCallback {
    final ContactFragment fragment;

    AlphabetBarListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onAlphabetRelease() {
        this.fragment.sectionsView.hideSections();
        // The current section is the title at the section list's current index, so it matches
        // where the list stopped.
        this.fragment.currentSection = this.fragment.adapter.getSectionTitle(this.fragment.contactListView.getSectionListView().getCurIndex());
        this.fragment.indexBar.clearIndexBar();
        this.fragment.adapter.refreshSectionHeaders(this.fragment.contactListView.getListView());
    }

    @Override
    public void onAlphabetLetterChanged(int index) {
        this.fragment.sectionsView.updateSections(index);
        if (this.fragment.indexBar != null) {
            this.fragment.indexBar.scheduleFadeOut();
        }
    }
}
