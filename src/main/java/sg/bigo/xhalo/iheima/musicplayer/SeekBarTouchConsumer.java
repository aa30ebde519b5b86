package sg.bigo.xhalo.iheima.musicplayer;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the progress bar cannot be dragged
class SeekBarTouchConsumer implements View.OnTouchListener {
    final MusicPlayActivity activity;

    SeekBarTouchConsumer(MusicPlayActivity owner) {
        activity = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the event handled, so SeekBar never gets it.
        return true;
    }
}
