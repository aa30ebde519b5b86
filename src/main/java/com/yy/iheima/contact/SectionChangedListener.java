package com.yy.iheima.contact;

import com.yy.iheima.widget.AlphabetBar;

/**
 * A letter touched on the contacts' alphabet bar: the list moves to that section, the float
 * sections show it and the index bar offers its surnames; letting go hides the sections.
 */
class SectionChangedListener implements AlphabetBar.AlphabetBarCallback {
    final ContactFragment fragment;

    SectionChangedListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionChanged(int index) {
        fragment.currentSection = fragment.adapter.getSectionTitle(index);
        // A new letter discards any surname chosen before.
        fragment.targetSurname = null;
        int position = fragment.adapter.getPositionForSection(index);
        // A negative position means no row to go to, so the list stays put.
        if (position >= 0) {
            // The ListView counts header views before the adapter's rows.
            fragment.contactListView.getListView().setSelection(
                    position + fragment.contactListView.getListView().getHeaderViewsCount());
        }
        fragment.sectionsView.updateSections(index);
        if (fragment.indexBar != null) {
            fragment.indexBar.scheduleShow();
        }
    }

    @Override
    public void onTouchEnd() {
        fragment.sectionsView.hideSections();
        // On release, the adapter is also asked to refresh the section headers against the list
        // view.
        fragment.adapter.refreshSectionHeaders(fragment.contactListView.getListView());
    }
}
