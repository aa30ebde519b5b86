/*
 * Posted when a cached user-info reply has null arrays; the caller sees it as onFailed.
 */
package sg.bigo.drarimex.iheima.outlets;

class UserInfoEmptyTask implements Runnable {
    final UserInfoPullCallback parent;

    UserInfoEmptyTask(UserInfoPullCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onFailed();
        }
    }
}
