/*
 * Reacts to a click on a label by showing a toast with the clicked position.
 */
package com.yy.iheima.settings;

import android.widget.Toast;

class ModifySkillLabelClickListener implements LabelContainerView.OnLabelClickListener {
    final ModifySkillLabelFragment fragment;

    ModifySkillLabelClickListener(ModifySkillLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLabelClick(int position, LabelContainerView.LabelWithCountView labelView) {
        // For position 2 the text is "mMyLabelView : position = 2"; a duration of 0 equals
        // Toast.LENGTH_SHORT.
        Toast.makeText(fragment.getActivity(), new StringBuilder().append
            ("mMyLabelView : position = ").append(position).toString(), 0).show();
    }

}
