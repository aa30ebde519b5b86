/*
 * Toggles the group screen's add menu. When its layout is visible (0 is View.VISIBLE) the menu is
 * hidden, otherwise it is shown; both calls pass true.
 */
package com.yy.iheima.contact;

import android.view.View;

class GroupToggleClickListener implements View.OnClickListener {
    final GroupActivity activity;

    GroupToggleClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.addMenuLayout.getVisibility() == 0) {
            this.activity.hideAddMenu(true);
        } else {
            this.activity.showAddMenu(true);
        }
    }
}
