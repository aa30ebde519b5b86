/*
 * Forwards a loaded song list from the MusicServiceHelper list callback, unchanged, to the
 * AddMusicActivity given at construction.
 */
package com.yy.iheima.musicplayer;

import java.util.List;

class AddMusicActivityCallback implements MusicServiceHelper.ListCallback {

    final AddMusicActivity activity;

    AddMusicActivityCallback(AddMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListLoaded(List<MusicItem> songs) {
        activity.onMusicListLoaded(songs);
    }

}
