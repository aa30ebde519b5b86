package com.yy.sdk.service;

import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.lbs.AppVersionCallback;

/**
 * The version check's callback under the event names the app's version checker implements: the
 * newest version (onVersionChecked) or the failure code (onVersionCheckFailed). Every name the
 * LBS answer is delivered under leads to them.
 */
public interface AlbumUploadManager extends AppVersionCallback {

    void onVersionChecked(AppVersion version) throws RemoteException;

    void onVersionCheckFailed(int err) throws RemoteException;

    /**
     * All three success names end in onVersionChecked, so an implementer writes only the two event
     * methods.
     */
    @Override
    default void onSuccess(AppVersion version) throws RemoteException {
        onVersionChecked(version);
    }

    @Override
    default void onVersion(AppVersion version) throws RemoteException {
        onVersionChecked(version);
    }

    @Override
    default void onResult(AppVersion version) throws RemoteException {
        onVersionChecked(version);
    }

    /**
     * All three failure names end in onVersionCheckFailed with the code unchanged.
     */
    @Override
    default void onFailed(int reason) throws RemoteException {
        onVersionCheckFailed(reason);
    }

    @Override
    default void onFailure(int reason) throws RemoteException {
        onVersionCheckFailed(reason);
    }

    @Override
    default void onError(int reason) throws RemoteException {
        onVersionCheckFailed(reason);
    }
}
