/*
 * On click, calls the list activity's releaseService first and then finish, so the release happens
 * before the activity finishes.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.view.View;

class MusicListCloseListener implements View.OnClickListener {

    final MusicListActivity activity;

    MusicListCloseListener(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseService();
        activity.finish();
    }
}
