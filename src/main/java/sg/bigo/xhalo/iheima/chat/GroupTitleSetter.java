package sg.bigo.xhalo.iheima.chat;

/**
 * Sets a title computed off the UI thread; it must run on the UI thread.
 */
class GroupTitleSetter implements Runnable {
    final GroupTitleLoader loader;
    final String groupName;

    GroupTitleSetter(GroupTitleLoader loader, String str) {
        this.loader = loader;
        this.groupName = str;
    }

    @Override
    public void run() {
        this.loader.activity.mTopBar.setTitle(this.groupName);
    }
}
