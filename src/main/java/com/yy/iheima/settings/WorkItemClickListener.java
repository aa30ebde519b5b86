package com.yy.iheima.settings;

/**
 * Rows of the work card: the action row adds an entry; a content row offers modify/delete for the
 * entry at its position (section 2).
 */
class WorkItemClickListener implements SimpleSettingItemCardView.OnCardItemClickListener {
    final ExperienceProfileFragment fragment;

    WorkItemClickListener(ExperienceProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SimpleSettingItemCardView card, SimpleSettingItemCardView.SimpleSettingCardItemView item,
                            boolean isAction, int position) {
        // Any action row adds an entry. A content row's position is used as an index into
        // workExperiences, so the rows must follow the list's order. An out-of-range position, or
        // -1, is ignored.
        if (isAction) {
            fragment.openAddWorkExperience();
        } else if (fragment.relationDetail != null && fragment.relationDetail.workExperiences != null
                && position >= 0 && position < fragment.relationDetail.workExperiences.size()) {
            fragment.showItemActions(2, fragment.relationDetail.workExperiences.get(position));
        }
    }
}
