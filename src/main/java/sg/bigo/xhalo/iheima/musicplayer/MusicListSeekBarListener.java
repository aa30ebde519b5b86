package sg.bigo.xhalo.iheima.musicplayer;

import android.os.SystemClock;
import android.widget.SeekBar;

class MusicListSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicListActivity activity;

    MusicListSeekBarListener(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Zeroing the last seek time lets the first move of a new drag pass the 250 ms throttle.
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
            // Maps the bar's 0..1000 scale onto the track length, e.g. progress 250 of a 200000 ms
            // track gives 50000 ms.
            activity.seekPosition = activity.duration * progress / 1000L;
            // Outside a drag the seek is applied at once and the pending position cleared; during
            // a drag the next progress refresh applies it once.
            if (!activity.tracking) {
                activity.refreshProgress();
                activity.seekPosition = -1L;
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // -1 marks no pending seek position.
        activity.seekPosition = -1L;
        activity.tracking = false;
    }
}
