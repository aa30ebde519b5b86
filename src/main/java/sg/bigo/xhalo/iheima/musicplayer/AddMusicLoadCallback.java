/*
 * Forwards the list of tracks that the music service helper loads to the add-music activity's own
 * onLoaded, without changing it.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import java.util.List;

class AddMusicLoadCallback implements MusicServiceHelper.LoadCallback {

    final AddMusicActivity activity;

    AddMusicLoadCallback(AddMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrackInfo> items) {
        activity.onLoaded(items);
    }
}
