package sg.bigo.xhalo.iheima.chat.settings;

/**
 * Reloads the group and its members from the database, off the UI thread.
 */
class RefreshTask implements Runnable {
    final GroupManageAdminActivity activity;

    RefreshTask(GroupManageAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task can run after the screen has closed, so a closing screen is not reloaded.
        if (!activity.isFinishedOrFinishing()) {
            activity.loadChatMembers();
        }
    }
}
