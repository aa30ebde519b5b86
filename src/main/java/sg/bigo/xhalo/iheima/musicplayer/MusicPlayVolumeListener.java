/*
 * Passes volume seek bar changes to the play activity's setServiceVolume. Every change is logged,
 * including ones set from code, and the touch start and stop callbacks do nothing.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.widget.SeekBar;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MusicPlayVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayActivity activity;

    MusicPlayVolumeListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        LevelLogUtil.debug(MusicPlayActivity.LOG_TAG, "onProgressChanged() : i = " + progress + ", fixed music volumn = " + progress
                + ", fromUser = " + fromUser);

        // Only changes made by the user and made while musicService is set reach the volume, so
        // setting the bar's progress in code is just logged.
        if (fromUser && activity.musicService != null) {
            activity.setServiceVolume(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

    }
}
