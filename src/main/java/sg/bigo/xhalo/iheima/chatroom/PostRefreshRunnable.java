package sg.bigo.xhalo.iheima.chatroom;

/**
 * On the UI thread: shows the loaded admins (the owner also gets the "add" cell) and the room's
 * switches.
 */
class PostRefreshRunnable implements Runnable {
    final ChatRoomSettingActivity activity;

    PostRefreshRunnable(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Only the room's owner gets the "add" cell; admins do not.
        activity.adminAdapter.updateAdmins(activity.admins, activity.myUid == activity.roomInfo.ownerUid);
        activity.refreshViews();
    }
}
