/*
 * Runnable that reports failure to the parent's listener if one is set, without clearing that
 * reference.
 */
package sg.bigo.drarimex.iheima.outlets;

class UserInfoFailTask implements Runnable {
    final UserInfoCallback parent;

    UserInfoFailTask(UserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onFailed();
        }
    }
}
