/*
 * Handles music broadcasts for the play activity and logs each action. A meta-changed action
 * schedules a progress update and then updates the track info. A play-state-changed action only
 * updates the play button icon.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MusicPlayStateReceiver extends BroadcastReceiver {

    final MusicPlayActivity activity;

    MusicPlayStateReceiver(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LevelLogUtil.debug(MusicPlayActivity.LOG_TAG, "onReceive() action = " + action);
        if (action.equals("sg.bigo.drarimex.iheima.music.metachanged")) {
            // The update is scheduled first, then the track info is refreshed.
            activity.scheduleProgressUpdate(1L);
            activity.updateTrackInfo2();
        } else if (action.equals("sg.bigo.drarimex.iheima.music.playstatechanged")) {
            activity.updatePlayButtonIcon();
        }
    }
}
