package com.lorlator.mobile.videosdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger2;

/**
 * The service the video SDK binds while a video call runs, so the process keeps its priority.
 * Binding is local: the binder hands out the service itself.
 */
public class YYVideoService extends Service {

    /**
     * Every bind returns this same binder. Clients in this process cast it to LocalBinder to reach
     * the service.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * This is package-private, so only the video SDK's own package can get the service from
         * the binder.
         */
        YYVideoService getService() {
            return YYVideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.i("yy-video", "[YYVideoService]created.");
    }

    @Override
    public void onDestroy() {
        Logger2.i("yy-video", "[YYVideoService]destroyed.");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
