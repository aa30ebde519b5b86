package com.yy.sdk.module.appsync;

import android.os.RemoteException;

import com.yy.sdk.module.msgswitch.MsgSwitchManager;
import com.yy.sdk.module.msgswitch.MsgSwitchQueryCallback;

import java.util.List;
import java.util.Map;

/**
 * Lets the message modules of the service read the message switches of accounts from the
 * service's MsgSwitchManager, before they sync the messages of those accounts.
 */
public class AppSyncHelper {
    private final MsgSwitchManager switches;

    public AppSyncHelper(MsgSwitchManager switches) {
        this.switches = switches;
    }

    /** Looks up the switches of uids; callback gets the states by uid. */
    public void fetchSwitchStates(List<Integer> uids, final ActCodeCallback callback) {
        try {
            // The anonymous Stub forwards the manager's result or failure code to callback
            // unchanged.
            switches.querySwitches(uids, new MsgSwitchQueryCallback.Stub() {
                @Override
                public void onFetchSucceed(Map states) throws RemoteException {
                    callback.onResult(states);
                }

                @Override
                public void onFetchFailed(int reason) throws RemoteException {
                    callback.onFailed(reason);
                }
            });
        } catch (RemoteException e) {
            try {
                // A call that throws still ends in callback.onFailed, here with the fixed code 9.
                callback.onFailed(9);
            } catch (RemoteException ignored) {
                // The caller is in this process.
            }
        }
    }
}
