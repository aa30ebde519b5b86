/*
 * Runnable that delivers a loaded integer-to-integer map to the parent's listener; the listener is
 * read at run time, so one set to null before the task runs gets nothing.
 */
package sg.bigo.drarimex.iheima.outlets;

import java.util.HashMap;

class UserInfoSuccessTask implements Runnable {
    final UserInfoCallback parent;
    final HashMap<Integer, Integer> userInfos;

    UserInfoSuccessTask(UserInfoCallback parent, HashMap<Integer, Integer> userInfos) {
        this.parent = parent;
        this.userInfos = userInfos;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onLoaded(userInfos);
        }
    }
}
