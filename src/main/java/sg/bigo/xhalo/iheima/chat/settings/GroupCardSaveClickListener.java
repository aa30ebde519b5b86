package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

/**
 * The save button of the group card editor.
 */
class GroupCardSaveClickListener implements View.OnClickListener {
    final GroupCardActivityForGroupAdmin activity;

    GroupCardSaveClickListener(GroupCardActivityForGroupAdmin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All checks and the request happen in saveGroupCard. This listener adds nothing.
        activity.saveGroupCard();
    }
}
