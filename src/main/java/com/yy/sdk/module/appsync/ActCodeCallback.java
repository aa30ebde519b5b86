package com.yy.sdk.module.appsync;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the message switches of accounts (state by uid) that AppSyncHelper looked up, or the
 * reason the lookup failed.
 */
public interface ActCodeCallback extends IInterface {
    /**
     * enablement is the states map from MsgSwitchManager, which AppSyncHelper passes on as
     * received.
     */
    void onResult(Map enablement) throws RemoteException;

    void onFailed(int code) throws RemoteException;
}
