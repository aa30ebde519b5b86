/*
 * Throttles requests to re-fetch media server addresses: each call inside 3000 ms of uptime from
 * the last accepted one only logs a warning. Calls at 10000 and 12000 ms send once, and another at
 * 13001 ms sends again. An accepted request goes through MediaEngine.dispatchCommand(1, 920),
 * which the dispatcher delivers as onConnStatus(920).
 */
package com.lorlator.mobile.mediasdk;

import android.os.SystemClock;

import com.lorlator.mobile.audio.listener.ReGetMsAddrListener;
import com.lorlator.mobile.util.Logger2;

class ReGetMsAddrTrigger implements ReGetMsAddrListener {
    final MediaEngine manager;
    private long lastRegetTime;

    ReGetMsAddrTrigger(MediaEngine manager)
    {
        this.manager = manager;
        lastRegetTime = 0;
    }

    @Override
    public synchronized void onReGetMsAddr() {
        long now = SystemClock.uptimeMillis();
        if (now - lastRegetTime > 3000) {
            Logger2.info("yy-media", "[yymedia-service]send MEDIA_REGET_MS_LIST message!");
            manager.dispatchCommand(1, 920);
            lastRegetTime = now;
        }
        else {
            Logger2.warn("yy-media", "[yymedia-service]ReGetMSAddr() already triggered before:" + (now - lastRegetTime));
        }
    }
}
