package sg.bigo.xhalo.iheima.chat.settings;

/**
 * Reads the group again after the admins were changed, so the admin count is current.
 */
class GroupManageRefreshRunnable implements Runnable {
    final GroupManageActivity activity;

    GroupManageRefreshRunnable(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the screen is closing, so a late admin answer touches no views.
        if (!activity.isFinishedOrFinishing()) {
            activity.reloadMembers();
        }
    }
}
