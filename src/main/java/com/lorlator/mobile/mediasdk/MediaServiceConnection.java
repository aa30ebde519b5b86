/*
 * Binds a YYMediaApi to the same-process YYMediaService: on connect it pulls the service from the
 * LocalBinder, sets the owner's service reference and bound flag, and only then calls
 * owner.onServiceConnected(). On disconnect it clears both fields without notifying the owner.
 */
package com.lorlator.mobile.mediasdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger2;

class MediaServiceConnection implements ServiceConnection {

    final YYMediaApi owner;

    MediaServiceConnection(YYMediaApi api){
        owner = api;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger2.info("yy-media", "[YYMedia]connected with yymedia service.");
        // The cast only works when the binder is YYMediaService's own LocalBinder, which means the
        // service runs in this process.
        YYMediaService.LocalBinder binder = (YYMediaService.LocalBinder) service;
        owner.mediaService = binder.getService();
        owner.bound = true;
        owner.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.info("yy-media", "[YYMedia]disconnected with yymedia service.");
        owner.bound = false;
        owner.mediaService = null;
    }
}
