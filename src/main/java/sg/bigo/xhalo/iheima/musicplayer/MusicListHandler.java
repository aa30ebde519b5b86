/*
 * Runs a repeating progress refresh for the list activity. On message code 1 it calls
 * refreshProgress and passes the value it returns to scheduleProgressUpdate, so each refresh sets
 * up the next one. All other codes are ignored.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the message that refreshes the playback progress.
 */
class MusicListHandler extends Handler {

    final MusicListActivity activity;

    MusicListHandler(MusicListActivity activity) {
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
