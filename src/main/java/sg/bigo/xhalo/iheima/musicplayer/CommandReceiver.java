/*
 * Turns incoming broadcasts into MediaPlaybackService playback calls, matching either a "command"
 * extra or a full action string. The next, previous, togglepause and pause commands accept either
 * form. Play and stop are matched only through the extra, and unknown or absent commands do
 * nothing.
 */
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
        String command = intent.getStringExtra("command");
        MusicServiceHelper.log("mIntentReceiver.onReceive " + action + " / "
                + command);
        // A user-requested next passes true to gotoNext, whereas the automatic advance in
        // MediaPlaybackHandler passes false.
        if ("next".equals(command) || "sg.bigo.drarimex.iheima.music.musicservicecommand.next".equals(action)) {
            service.gotoNext(true);
        } else if ("previous".equals(command)
                || "sg.bigo.drarimex.iheima.music.musicservicecommand.previous".equals(action)) {
            service.prev();
        } else if ("togglepause".equals(command) || "sg.bigo.drarimex.iheima.music.musicservicecommand.togglepause".equals(action)) {
            // The toggle pauses a playing track and plays a paused one.
            if (service.isPlaying()) {
                service.pause();
                // Clearing pausedByTransient marks this as a user pause, so a later audio-focus
                // gain in MediaPlaybackHandler does not restart playback.
                service.pausedByTransient = false;
            } else {
                service.play();
            }
        } else if ("pause".equals(command) || "sg.bigo.drarimex.iheima.music.musicservicecommand.pause".equals(action)) {
            service.pause();
            service.pausedByTransient = false;
        } else if ("play".equals(command)) {
            service.play();
        } else if ("stop".equals(command)) {
            service.pause();
            service.pausedByTransient = false;
            // After the stop command, the track is moved back to its start as well.
            service.seek(0);
        }
    }
}
