/*
 * Back listener for the skill label fragment; it pops the top entry off the fragment manager's
 * back stack.
 */
package com.yy.iheima.settings;

import android.view.View;

class ModifySkillBackListener implements View.OnClickListener {
    final ModifySkillLabelFragment fragment;

    ModifySkillBackListener(ModifySkillLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }

}
