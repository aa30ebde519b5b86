package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.relationship.RelationManager;
import com.yy.sdk.service.ServiceCallback3;

/**
 * The user's choices about the people the community recommends to them.
 */
public class UserSession {

    /**
     * Asks the server not to recommend the user again in the given discover list (0: the feed's
     * recommendations); the callback, which may be null, hears the answer.
     */
    public static void ignoreUser(byte discoverType, int uid, ServiceCallback3 callback)
            throws YYServiceUnboundException {
        RelationManager mgr = ServiceStatus.getRelationManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.excludeFeedRecommend(discoverType, uid, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
