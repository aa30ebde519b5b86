package com.yy.iheima.chat.settings;

/**
 * Reloads the group's members on the background handler and then their contact names.
 */
class GroupRefreshRunnable implements Runnable {
    final GroupSettingActivity activity;

    GroupRefreshRunnable(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on whatever thread the handler posting it uses.
        activity.updateMemberList();
    }
}
