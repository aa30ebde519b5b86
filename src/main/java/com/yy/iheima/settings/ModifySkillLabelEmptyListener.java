/*
 * Label click listener for the skill label fragment; its handler ignores the clicked position and
 * view and makes no call.
 */
package com.yy.iheima.settings;

class ModifySkillLabelEmptyListener implements LabelContainerView.OnLabelClickListener {
    final ModifySkillLabelFragment fragment;

    ModifySkillLabelEmptyListener(ModifySkillLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLabelClick(int position, LabelContainerView.LabelWithCountView labelView) {
    }

}
