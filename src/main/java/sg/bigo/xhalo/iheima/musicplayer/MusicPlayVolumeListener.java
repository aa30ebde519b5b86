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
    public void onProgressChanged(SeekBar bar, int i, boolean fromUser) {
        LevelLogUtil.debug(MusicPlayActivity.LOG_TAG, "onProgressChanged() : i = " + i + ", fixed music volumn = " + i
                + ", fromUser = " + fromUser);

        // Only user drags with a bound service change the volume; changes made in code are logged
        // but not applied.
        if (fromUser && activity.musicService != null) {
            activity.setServiceVolume(i);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

    }
}
