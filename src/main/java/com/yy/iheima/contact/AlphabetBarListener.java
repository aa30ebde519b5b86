package com.yy.iheima.contact;

import com.yy.iheima.widget.AlphabetBar;

class AlphabetBarListener implements AlphabetBar.AlphabetBarCallback {
    final ContactFragment fragment;

    AlphabetBarListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onAlphabetRelease() {
        this.fragment.sectionsView.hide();
        this.fragment.currentSection = this.fragment.adapter.getSectionForIndex(this.fragment.contactListView.getAlphabetBar().getCurIndex());
        this.fragment.indexBar.resetSelection();
        this.fragment.adapter.refreshVisibleItems(this.fragment.contactListView.getListView());
    }

    @Override
    public void onAlphabetLetterChanged(int index) {
        this.fragment.sectionsView.show(index);
        if (this.fragment.indexBar != null) {
            this.fragment.indexBar.startHideDelay();
        }
    }
}
