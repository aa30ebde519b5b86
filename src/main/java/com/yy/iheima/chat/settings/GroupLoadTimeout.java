package com.yy.iheima.chat.settings;

/**
 * Loads the group's members for the admin screen on the background handler.
 */
class GroupLoadTimeout implements Runnable {
    final GroupAdminsActivity activity;

    GroupLoadTimeout(GroupAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on whatever thread the handler posting it uses.
        activity.loadMembers();
    }
}
