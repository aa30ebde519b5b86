/*
 * Runs a repeating progress refresh for the play activity. On message code 1 it calls
 * refreshProgress and gives the value it returns to scheduleProgressUpdate, so each refresh sets
 * up the next one. All other codes are ignored.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the message that refreshes the playback progress.
 */
class MusicPlayHandler extends Handler {

    final MusicPlayActivity activity;

    MusicPlayHandler(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                long next = activity.refreshProgress();
                activity.scheduleProgressUpdate(next);
                break;
            default:
                break;
        }
    }
}
