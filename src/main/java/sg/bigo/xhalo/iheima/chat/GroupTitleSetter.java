/*
 * Sets the top bar title of the loader's activity to the group name that GroupTitleLoader
 * computed.
 */
package sg.bigo.xhalo.iheima.chat;

class GroupTitleSetter implements Runnable {
    final GroupTitleLoader loader;
    final String groupName;

    GroupTitleSetter(GroupTitleLoader loader, String groupName) {
        this.loader = loader;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        this.loader.activity.mTopBar.setTitle(this.groupName);
    }
}
