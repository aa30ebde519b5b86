package sg.bigo.xhalo.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;

class IdleStopHandler extends Handler {
    final MediaPlaybackService service;

    IdleStopHandler(MediaPlaybackService svc) {
        service = svc;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stops only when idle: nothing plays, there is no transient pause, the service is not
        // in the foreground and no newer message 1 is pending.
        if (!service.isPlaying() && !service.pausedByTransient && !service.foreground
                && !service.idleHandler.hasMessages(1)) {
            service.saveQueue(true);
            // Passing lastStartId means a newer start request stops this call from ending the
            // service.
            service.stopSelf(service.lastStartId);
        }
    }
}
