/*
 * Static entry points for a service request. When disabled, they report failure code -1 to the
 * callback. When enabled, both go through fetchContacts, and the only difference is the boolean
 * they pass to OutletsApi.updateBlackList (true or false).
 */
package com.yy.iheima.contact;

import android.os.RemoteException;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;

public final class ContactServiceHelper {
    public static void requestContacts(boolean enabled, int uid, ServiceCallback3 serviceCallback3) throws RemoteException {
        if (!enabled) {
            if (serviceCallback3 != null) {
                serviceCallback3.onOpFailed(-1);
            }
        } else {
            fetchContacts(uid, true, serviceCallback3);
        }
    }

    public static void requestContactsOnce(boolean enabled, int uid, ServiceCallback3 serviceCallback3) throws RemoteException {
        if (!enabled) {
            if (serviceCallback3 != null) {
                serviceCallback3.onOpFailed(-1);
            }
        } else {
            fetchContacts(uid, false, serviceCallback3);
        }
    }

    private static void fetchContacts(int uid, boolean add, ServiceCallback3 serviceCallback3) throws RemoteException {
        int[] uids = new int[0];
        try {
            // The caller's callback is wrapped, so a null callback is tolerated when the service
            // replies.
            OutletsApi.updateBlackList(uids, add, new ServiceCallbackWrapper(serviceCallback3));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (serviceCallback3 != null) {
                serviceCallback3.onOpFailed(12);
            }
        }
    }
}
