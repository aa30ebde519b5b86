package com.yy.sdk.module.config;

import android.os.RemoteException;

import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.util.Logger2;

/**
 * The service's config manager. The SDK has no protocol message for the config server, so every
 * fetch is answered with {@link #RES_NO_SERVER} and the app keeps its default values; a mic test
 * result has nowhere to go and is only logged.
 */
public class FloatWindowManagerImpl extends FloatWindowManager.Stub {
    static final String TAG = "FloatWindowManager";
    /** The answer to a fetch only the config server could serve. */
    public static final int RES_NO_SERVER = 9;

    @Override
    public void fetchFloatWindow(String[] langIds, String[] keys, PptListCallback callback) throws RemoteException {
        Logger2.info(TAG, "no config server for the keys " + (keys == null ? 0 : keys.length));
        if (callback != null) {
            callback.onFetchFailed(RES_NO_SERVER);
        }
    }

    @Override
    public void fetchFloatWindowByKey(String key, int index, PptListCallback callback) throws RemoteException {
        Logger2.info(TAG, "no config server for key " + key);
        if (callback != null) {
            callback.onFetchFailed(RES_NO_SERVER);
        }
    }

    @Override
    public void reportMicTestResult(int[] keys, int[] values) {
        StringBuilder sb = new StringBuilder("mic test:");
        for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
            sb.append(' ').append(keys[i]).append('=').append(values[i]);
        }
        Logger2.info(TAG, sb.toString());
    }

    @Override
    public void fetchRoomBannerConfig(int type, String[] langIds, String[] keys, MessageCallback callback) throws RemoteException {
        Logger2.info(TAG, "no config server for the banners of type " + type);
        if (callback != null) {
            callback.onFailed(RES_NO_SERVER);
        }
    }
}
