package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommandReceiver extends BroadcastReceiver {
    final MediaPlaybackService service;

    CommandReceiver(MediaPlaybackService svc) {
        service = svc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Commands arrive as a "command" extra or as a specific action; either form matches each
        // branch.
        String command = intent.getStringExtra("command");
        MusicServiceHelper.log("mIntentReceiver.onReceive " + action + " / "
                + command);
        if ("next".equals(command) || "sg.bigo.drarimex.iheima.music.musicservicecommand.next".equals(action)) {
            service.finishTrack(true);
        } else if ("previous".equals(command)
                || "sg.bigo.drarimex.iheima.music.musicservicecommand.previous".equals(action)) {
            service.next();
        } else if ("togglepause".equals(command) || "sg.bigo.drarimex.iheima.music.musicservicecommand.togglepause".equals(action)) {
            // The toggle branches on the service's play() result, calling isPaused() when it
            // returns true and stop() when false.
            if (service.play()) {
                service.isPaused();
                service.pausedByTransient = false;
            } else {
                service.stop();
            }
        } else if ("pause".equals(command) || "sg.bigo.drarimex.iheima.music.musicservicecommand.pause".equals(action)) {
            service.isPaused();
            service.pausedByTransient = false;
        } else if ("play".equals(command)) {
            service.stop();
        } else if ("stop".equals(command)) {
            service.isPaused();
            service.pausedByTransient = false;
            // After the stop command, indexOfAudioId(0) is called as well.
            service.indexOfAudioId(0);
        }
    }
}
