/*
 * Posted when a user-info fetch fails; the error code is not carried, and only onFailed is called.
 */
package sg.bigo.drarimex.iheima.outlets;

class UserInfoErrorTask implements Runnable {
    final UserInfoPullCallback parent;

    UserInfoErrorTask(UserInfoPullCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onFailed();
        }
    }
}
