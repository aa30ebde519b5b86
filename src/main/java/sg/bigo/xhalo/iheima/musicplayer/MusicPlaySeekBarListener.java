/*
 * Turns user drags on the playback seek bar into seek positions. It shares lastSeekTime, tracking
 * and seekPosition with the play activity. Touch start resets the throttle and marks a drag,
 * progress changes compute a position, and touch end clears both.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.os.SystemClock;
import android.widget.SeekBar;

class MusicPlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayActivity activity;

    MusicPlaySeekBarListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Resetting to zero lets the first change of a drag pass the 250 ms throttle.
        activity.lastSeekTime = 0L;
        activity.tracking = true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser || activity.musicService == null) {
            return;
        }

        long now = SystemClock.elapsedRealtime();

        // Throttle seeking to at most once every 250 ms
        if (now - activity.lastSeekTime > 250L) {
            activity.lastSeekTime = now;
            // Progress is in thousandths of the duration. A duration of 200000 with progress 250
            // gives 50000.
            activity.seekPosition = activity.duration * progress / 1000L;
            // When the change is not part of a drag, the position goes to refreshProgress at once
            // and is then cleared to -1. During a drag it stays pending.
            if (!activity.tracking) {
                activity.refreshProgress();
                activity.seekPosition = -1L;
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Clearing it here means no pending seek from the drag is left behind.
        activity.seekPosition = -1L;
        activity.tracking = false;
    }
}
