/*
 * Keeps MusicListActivity in step with the playback service's broadcasts. A metadata change
 * refreshes the list, the title and the progress. A play-state change refreshes the list and the
 * play button.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MetaChangeReceiver extends BroadcastReceiver {
    final MusicListActivity activity;

    MetaChangeReceiver(MusicListActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LevelLogUtil.debug(MusicListActivity.LOG_TAG, "onReceive() action = " + action);
        if (action.equals("sg.bigo.drarimex.iheima.music.metachanged")) {
            activity.refreshList();
            // A 1 ms delay makes the progress refresh run almost at once after a track change.
            activity.scheduleProgressUpdate(1L);
            activity.updateTitle();
        } else if (action.equals("sg.bigo.drarimex.iheima.music.playstatechanged")) {
            activity.refreshList();
            activity.updatePlayButton();
        }
    }
}
