/*
 * Click handler that toggles the fragment's add menu. It hides the menu when visible (0 is
 * View.VISIBLE) and shows it otherwise, passing true both ways.
 */
package com.yy.iheima.contact;

import android.view.View;

class SearchToggleClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    SearchToggleClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.addMenuLayout.getVisibility() == 0) {
            this.fragment.hideAddMenu(true);
        } else {
            this.fragment.showAddMenu(true);
        }
    }
}
