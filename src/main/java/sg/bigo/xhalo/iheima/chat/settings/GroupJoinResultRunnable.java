package sg.bigo.xhalo.iheima.chat.settings;

/**
 * After a join answer: the progress goes and the button shows what the user can do now.
 */
class GroupJoinResultRunnable implements Runnable {
    final GroupCardActivityForGroupMember activity;

    GroupJoinResultRunnable(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the card is closing, since its views may be gone.
        if (!activity.isFinishedOrFinishing()) {
            activity.hideProgress();
            // The button follows the group's state after the answer, whether joined or not.
            activity.updateJoinButton();
        }
    }
}
