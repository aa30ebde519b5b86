/*
 * Static entry points that pass contact-invite requests and listener registration to the invite
 * manager from YYGlobals, wrapping each IInviteListener in a UidListCallbackWrapper. When the
 * manager is null, every method returns without acting, and a RemoteException is printed and
 * dropped.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;
import sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager;
import sg.bigo.drarimex.sdk.module.smsinvite.UidListCallbackWrapper;

public class ContactListOutlet {

    public static void pullUsers(List<Long> uids, IInviteListener l)
            throws YYServiceUnboundException {
        // A null or empty list returns before the manager is fetched, and the listener is never
        // called.
        if (uids == null || uids.isEmpty()) {
            return;
        }
        ISmsInviteManager mgr = YYGlobals.getFloatWindowCManager();
        if (mgr != null) {
            long[] uidsArr = new long[uids.size()];
            int i = 0;
            for (Long uid : uids) {
                // Unboxing: a null element in uids throws NullPointerException here.
                uidsArr[i++] = uid;
            }
            try {
                mgr.inviteUids(uidsArr, new UidListCallbackWrapper(l));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerListener(IInviteListener l) throws YYServiceUnboundException {
        ISmsInviteManager mgr = YYGlobals.getFloatWindowCManager();
        if (mgr != null) {
            try {
                // Each call creates a fresh wrapper around the same listener.
                mgr.registerListener(new UidListCallbackWrapper(l));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void unregisterListener(IInviteListener l)
            throws YYServiceUnboundException {
        ISmsInviteManager mgr = YYGlobals.getFloatWindowCManager();
        if (mgr != null) {
            try {
                mgr.unregisterListener(new UidListCallbackWrapper(l));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
