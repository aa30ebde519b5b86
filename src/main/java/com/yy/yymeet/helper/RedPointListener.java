/*
 * Adapts ShowRedPointListener callbacks to RedPointManager. Detail callbacks are logged and
 * forwarded to handleRedPoint, result-code callbacks are only logged, and asBinder returns null.
 */
package com.yy.yymeet.helper;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.msgapp.ShowRedPointListener;

class RedPointListener implements ShowRedPointListener {

    /**
     * The manager that built this listener; every detail callback goes to it.
     */
    final RedPointManager manager;

    RedPointListener(RedPointManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRedPointDetail(int flag, int hasRedPoint, String desc, String icon, String gameUrl, int lastShowTime) throws RemoteException {
        BaseLogger.debug("tag_operate", "fetchShowRedPoint " + "showType:" + hasRedPoint
                + " flag:" + flag
                + " title:" + desc
                + " iconUrl:" + icon
                + " linkUrl:" + gameUrl
                + " endTime:" + lastShowTime);
        // All six values pass through unchanged; the manager decides by flag what to do.
        manager.handleRedPoint(flag, hasRedPoint, desc, icon, gameUrl, lastShowTime);
    }

    @Override
    public void onRedPointChanged(int resCode) throws RemoteException {
        BaseLogger.debug("tag_operate", "fetchShowRedPoint " + "resCode:" + resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
