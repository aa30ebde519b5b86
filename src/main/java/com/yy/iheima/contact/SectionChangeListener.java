package com.yy.iheima.contact;

import com.yy.iheima.widget.AlphabetBar;

/**
 * A letter touched on the alphabet bar: the list moves to that section, the float sections show
 * it and the index bar offers the section's surnames.
 */
class SectionChangeListener implements AlphabetBar.AlphabetBarCallback {
    final GroupMemberActivity activity;

    SectionChangeListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(int index) {
        Object[] sections = activity.memberAdapter.getSections();
        // An index outside the adapter's sections is ignored.
        if (index < 0 || index >= sections.length) {
            return;
        }
        activity.sectionTag = String.valueOf(sections[index]);
        // Choosing a letter clears any surname picked earlier on the index bar.
        activity.targetSurname = null;
        int position = activity.memberAdapter.getPositionForSection(index);
        // A negative position leaves the list where it is. The float sections and the index bar
        // still update.
        if (position >= 0) {
            // Header views are added, since the adapter's positions leave them out.
            activity.contactListView.getListView().setSelection(
                    position + activity.contactListView.getListView().getHeaderViewsCount());
        }
        activity.sectionsView.updateSections(index);
        if (activity.indexBar != null) {
            activity.indexBar.scheduleShow();
        }
    }

    @Override
    public void onTouchEnd() {
        activity.sectionsView.hideSections();
    }
}
