package com.yy.iheima.settings;

/**
 * Rows of the education card: the action row starts adding a school (the level is asked first);
 * a content row offers modify/delete for the entry at its position (section 1).
 */
class EducationItemClickListener implements SimpleSettingItemCardView.OnCardItemClickListener {
    final ExperienceProfileFragment fragment;

    EducationItemClickListener(ExperienceProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SimpleSettingItemCardView card, SimpleSettingItemCardView.SimpleSettingCardItemView item,
                            boolean isAction, int position) {
        if (isAction) {
            fragment.onAddEducationClicked();
        } else if (fragment.relationDetail != null && fragment.relationDetail.educations != null
                && position >= 0 && position < fragment.relationDetail.educations.size()) {
            // Section 1 marks education.
            fragment.showItemActions(1, fragment.relationDetail.educations.get(position));
        }
    }
}
