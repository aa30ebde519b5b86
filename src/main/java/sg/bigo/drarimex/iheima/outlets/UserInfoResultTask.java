/*
 * Runnable that delivers the timestamped, cached map from UserInfoPullCallback to the caller's
 * onLoaded on the handler's thread. It is skipped when no callback was given.
 */
package sg.bigo.drarimex.iheima.outlets;

import java.util.HashMap;

class UserInfoResultTask implements Runnable {
    final UserInfoPullCallback parent;

    final HashMap map;

    UserInfoResultTask(UserInfoPullCallback parent, HashMap map) {
        this.parent = parent;
        this.map = map;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onLoaded(map);
        }
    }
}
