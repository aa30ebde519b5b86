/*
 * Runnable that asks the follows outlet for the statuses of ids. A FollowsListenerAdapter handles
 * the reply and reads back this task's uid, callback and manager.
 */
package sg.bigo.drarimex.iheima.follows;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.FollowsOutlet;

class FetchTask implements Runnable {
    final RelationManager manager;
    final int[] ids;
    final RelationManager.RelationCallback callback;
    final int uid;

    FetchTask(RelationManager mgr, int[] ids, int uid, RelationManager.RelationCallback callback) {
        this.manager = mgr;
        this.ids = ids;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            FollowsOutlet.queryFollowStatuses(ids, new FollowsListenerAdapter(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();

            // When the service is unbound no request is sent, and onFailure runs on the thread
            // that runs this task.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
