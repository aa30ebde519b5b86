/*
 * Handles the follows outlet's reply for one FetchTask. It turns the byte relation code for the
 * task's uid into a FollowRelation, passes it to the callback with source 2, and then caches it in
 * the manager.
 */
package sg.bigo.drarimex.iheima.follows;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class FollowsListenerAdapter implements GetRelationListener {
    final FetchTask task;

    FollowsListenerAdapter(FetchTask task) {
        this.task = task;
    }

    @Override
    public void onRelations(Map data) throws RemoteException {
        // The lookup uses the boxed uid, and a reply without that uid returns quietly with neither
        // onRelation nor onFailure called.
        if (data == null || data.get(task.uid) == null) {
            return;
        }
        FollowRelation relation = new FollowRelation(task.uid,
                ((Byte) data.get(task.uid)).byteValue());
        AppLog.i(RelationManager.TAG, "getRelationFromNet followsStruct:" + relation);

        if (task.callback != null) {
            //回调调用网络请求返回的数据
            task.callback.onRelation(relation, 2);
        }

        task.manager.cache.put(Integer.valueOf(task.uid), relation);
    }

    @Override
    public void onResult(int res) throws RemoteException {
        if (task.callback != null) {
            task.callback.onFailure();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
