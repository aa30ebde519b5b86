/*
 * Turns the answer to a relation query for one uid into a show type for a
 * ChatShowManager.ShowTypeCallback. It reports 1 for relation 3, 2 for any other relation, and 0
 * when the relation is missing or the query fails. Before reporting 2, it marks chatId as
 * following on the owning manager.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * 查询用户的好友关系
 */
class RelationTypeCallback implements GetRelationListener {
    final ChatShowManager owner;
    final int uid;
    final ChatShowManager.ShowTypeCallback listener;
    final long chatId;

    RelationTypeCallback(ChatShowManager owner, int uid, ChatShowManager.ShowTypeCallback listener, long chatId) {
        this.owner = owner;
        this.uid = uid;
        this.listener = listener;
        this.chatId = chatId;
    }

    @Override
    public IBinder asBinder() {
        return null; // This is local, so there is no IBinder.
    }

    @Override
    public void onRelations(Map map) throws RemoteException {
        // A null map produces no callback, so the listener is not notified in that case.
        if (map != null) {
            // The int uid is autoboxed to Integer for the lookup, and the stored value is cast to
            // Byte.
            Byte relationShip = (Byte) map.get(uid);
            // The mask prints uid as an unsigned number, so a uid of -1 is logged as 4294967295.
            AppLog.log(ChatShowManager.TAG, "get relation type with uid:" + (0xFFFFFFFFL & uid)
                    + ", return type:" + (relationShip == null ? "null" : relationShip));
            if (relationShip != null) {
                if (relationShip == 3) {
                    listener.onResult(1);
                } else {
                    // setFollowing runs before listener.onResult(2), so the manager's state is
                    // already updated when the listener receives the result.
                    owner.setFollowing(chatId);
                    listener.onResult(2);
                }
            } else {
                listener.onResult(0);
            }
        }
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        AppLog.log(ChatShowManager.TAG,
                "get relation type failed with uid:" + (0xFFFFFFFFL & uid) + ", reson: " + resCode
                        + ", return type: unknown");
        // Any failure code maps to show type 0, the same result as a missing relation.
        listener.onResult(0);
    }
}
